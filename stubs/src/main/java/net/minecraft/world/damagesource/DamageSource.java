// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable private final Entity direct;
    @Nullable private final Entity causing;

    public DamageSource(Holder<DamageType> type, @Nullable Entity direct, @Nullable Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    /** A source of one of the game's own types (arrow, explosion, fall). */
    public static DamageSource builtin(String name, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(new Holder<>(new DamageType(name)), direct, causing);
    }

    @Nullable
    public Entity m_7640_() { return direct; }

    @Nullable
    public Entity m_7639_() { return causing; }

    public DamageType type() { return type.value(); }
}
