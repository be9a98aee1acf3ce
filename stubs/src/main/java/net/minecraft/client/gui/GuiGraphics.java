// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** A screen of fixed size; each string drawn is recorded as a line. */
public class GuiGraphics {
    private final int width;
    private final int height;
    private final List<String> drawn = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int m_280182_() { return width; }

    public int m_280206_() { return height; }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawn.add(String.format("\"%s\" at %d,%d color=%06x", text.getString(), x, y, color));
        return x + font.m_92852_(text);
    }

    public List<String> drawn() { return List.copyOf(drawn); }
}
