/*
 * Declares the mod's two custom damage type keys, BLEED and GALE, in the damage type registry
 * under the mod's namespace. of() resolves a key through the level's registry access and wraps it,
 * with an optional attacker, in a DamageSource that can be passed to vanilla hurt calls.
 */
package com.pelrevel.crossbowpath;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * 自定义伤害类型。以 {@link DamageSource} 包装，可走原版
 * {@code hurt(source, amount)}。
 */
public final class ModDamageTypes {

    public static final ResourceKey<DamageType> BLEED = key("bleed");
    public static final ResourceKey<DamageType> GALE = key("gale");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_,
                new ResourceLocation(CrossbowPath.MODID, name));
    }

    /** 以来源实体（可为 null）包装一个自定义伤害源。 */
    public static DamageSource of(Level level, ResourceKey<DamageType> type, @Nullable Entity attacker) {
        // The lookup goes through the given level's registry access on every call; nothing is
        // cached here.
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(type), attacker);
    }

    private ModDamageTypes() {}
}
