// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public interface Component {
    static MutableComponent m_237115_(String key) { return new MutableComponent(key, new Object[0]); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(key, args); }

    MutableComponent m_6881_();

    /** The text, its key and arguments resolved through the language files. */
    String getString();

    ChatFormatting color();
}
