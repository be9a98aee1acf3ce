// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute f_22276_ = new Attribute("max_health", 20.0);
    public static final Attribute f_22279_ = new Attribute("movement_speed", 0.25);
    public static final Attribute f_22284_ = new Attribute("armor", 0.0);

    private Attributes() {}
}
