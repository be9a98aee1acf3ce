// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

/** Base value plus modifiers by id: base, + each ADDITION, then × (1 + each MULTIPLY_TOTAL). */
public class AttributeInstance {
    private double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute) { this.base = attribute.defaultValue(); }

    @Nullable
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }

    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    /**
     * Stored like the transient add; the game also saves these.
     */
    public void m_22125_(AttributeModifier modifier) { m_22118_(modifier); }

    public void m_22120_(UUID id) { modifiers.remove(id); }

    public void m_22100_(double value) { base = value; }

    /**
     * Not clamped to the attribute's range, unlike the game.
     */
    public double m_22135_() {
        double value = base;
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) value += m.m_22218_();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0 + m.m_22218_();
        }
        return value;
    }
}
