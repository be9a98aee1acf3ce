// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.item.enchantment;

public class Enchantment {
    private final String id;

    public Enchantment(String id) { this.id = id; }

    public String id() { return id; }
}
