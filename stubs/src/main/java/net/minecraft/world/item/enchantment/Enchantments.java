// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.item.enchantment;

public final class Enchantments {
    public static final Enchantment f_44959_ = new Enchantment("minecraft:multishot");
    public static final Enchantment f_44960_ = new Enchantment("minecraft:quick_charge");
    public static final Enchantment f_44961_ = new Enchantment("minecraft:piercing");

    private Enchantments() {}
}
