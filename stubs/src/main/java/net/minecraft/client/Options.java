// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
}
