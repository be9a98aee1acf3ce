// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int f_118083_ = 0;

    private OverlayTexture() {}
}
