// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.nbt;

public interface Tag {
    Tag m_6426_();
}
