// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.network.chat;

import java.util.Arrays;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** A translatable text with its arguments and colour. */
public class MutableComponent implements Component {
    private final String key;
    private final Object[] args;
    @Nullable private ChatFormatting color;

    MutableComponent(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting color) {
        this.color = color;
        return this;
    }

    @Override
    public MutableComponent m_6881_() { return new MutableComponent(key, args).m_130940_(color); }

    public String key() { return key; }

    @Override
    @Nullable
    public ChatFormatting color() { return color; }

    @Override
    public String getString() {
        Object[] resolved = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        return String.format(Language.get(key), resolved);
    }

    @Override
    public String toString() { return getString(); }
}
