// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    public static final RenderType TEXT = new RenderType("text");

    private final String name;

    private RenderType(String name) { this.name = name; }

    public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("translucent " + texture); }

    /**
     * Makes a new object on each call, whereas the game caches one per texture.
     */
    public static RenderType entityCutout(ResourceLocation texture) { return new RenderType("cutout " + texture); }

    @Override
    public String toString() { return name; }
}
