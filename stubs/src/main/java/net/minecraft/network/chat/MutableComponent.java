// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.network.chat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** A translatable text with its arguments and colour. */
public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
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

    /** Fills %s (in turn) and %n$s (by number) with the arguments' text; %% is a percent sign. */
    @Override
    public String getString() {
        Matcher m = ARG.matcher(Language.get(key));
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String filled = "%";
            if (m.group(2).equals("s")) {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                Object arg = index < args.length ? args[index] : "";
                filled = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(filled));
        }
        return m.appendTail(out).toString();
    }

    @Override
    public String toString() { return getString(); }
}
