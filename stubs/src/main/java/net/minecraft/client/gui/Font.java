// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Every glyph is 6 pixels wide. */
public class Font {
    private static final int GLYPH_WIDTH = 6;

    /**
     * Every character is six pixels wide here, unlike the game, which adds up each glyph's own
     * width.
     */
    public int m_92895_(String text) { return text.length() * GLYPH_WIDTH; }

    public int m_92852_(Component text) { return m_92895_(text.getString()); }

    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f pose,
                         MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        float scale = Math.abs(pose.getScale(new Vector3f()).x);
        buffers.m_6299_(RenderType.TEXT).add(String.format("\"%s\" color=%08x scale=%.3f", text, color, scale));
        return (int) x + m_92895_(text);
    }

    public enum DisplayMode {
        NORMAL
    }
}
