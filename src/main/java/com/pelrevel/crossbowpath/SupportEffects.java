package com.pelrevel.crossbowpath;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

/**
 * The two support effects, each applied to a single target.
 *
 * <ul>
 *   <li><b>Heal</b> — instantly restores a share of the target's health, and
 *       raises their maximum health a little for good.</li>
 *   <li><b>Empower</b> — a set of buffs on the target.</li>
 * </ul>
 */
public final class SupportEffects {

    /** Heal: share of the target's maximum health restored. */
    private static final float HEAL_RATIO = 0.20f;
    /** Healing can never fall below this much health… */
    private static final float HEAL_MIN = 10.0f;
    /** …nor exceed this much, however big the target. */
    private static final float HEAL_MAX = 40.0f;
    /** Bonus maximum health a heal grants, permanently (non-stacking). */
    private static final double MAX_HEALTH_BONUS = 8.0;
    /** Stable UUID for the heal's max-health modifier, so it never stacks with itself. */
    private static final UUID MAX_HEALTH_ID = UUID.fromString("7c4f1a92-3d6b-4e08-9f21-5a8c0b3e6d47");
    /**
     * Label of the modifier only. The UUID, not this name, decides whether the bonus is already
     * present.
     */
    private static final String MAX_HEALTH_NAME = "crossbowpath_heal_bolt";
    /** Bright green for the floating heal numeral. */
    private static final int HEAL_COLOR = 0x55FF88;
    /** Scale of the floating heal numeral. */
    private static final float HEAL_TEXT_SCALE = 2.0f;
    /** Length of every empower buff, in ticks (90 s). */
    private static final int BUFF_TICKS = 1800;

    /** Apply the heal: restore health, raise max health, play the green burst. */
    public static void heal(LivingEntity target) {
        Level level = target.m_9236_();
        if (level.m_5776_()) return;

        // Example: max health 20 gives 4, raised to 10; 100 gives 20; 300 gives 60, cut to 40.
        float amount = target.m_21233_() * HEAL_RATIO;
        amount = Math.min(HEAL_MAX, Math.max(HEAL_MIN, amount));
        float before = target.m_21223_();
        target.m_5634_(amount);

        // permanent max-health bump — applied once per target, never stacked
        AttributeInstance maxHealth = target.m_21051_(Attributes.f_22276_);
        // Added only when no modifier with this UUID exists, so repeat heals never push max health
        // past +8. A null attribute skips both the bonus and its extra 8 health.
        if (maxHealth != null && maxHealth.m_22111_(MAX_HEALTH_ID) == null) {
            maxHealth.m_22125_(new AttributeModifier(MAX_HEALTH_ID,
                    MAX_HEALTH_NAME, MAX_HEALTH_BONUS, AttributeModifier.Operation.ADDITION));
            target.m_5634_((float) MAX_HEALTH_BONUS); // the added health is granted filled
        }

        // show the true amount restored
        float gained = target.m_21223_() - before;
        if (level instanceof ServerLevel server) {
            // gained includes the extra 8 from a first-time bonus, so the numeral can exceed
            // amount. It is rounded to nearest: a gain under 0.5 shows no numeral, though the
            // particles and sound still play.
            int shown = Math.round(gained);
            if (shown > 0) {
                double x = target.m_20185_(), y = target.m_20227_(0.6), z = target.m_20189_();
                ModNetwork.sendNear(server, x, y, z, new DamageNumberPacket(x, y, z, shown,
                        HEAL_COLOR, true, HEAL_TEXT_SCALE));
            }
            server.m_8767_(ParticleTypes.f_123750_,
                    target.m_20185_(), target.m_20227_(1.0), target.m_20189_(),
                    8, 0.4, 0.35, 0.4, 0.02);
            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_144243_, SoundSource.PLAYERS, 0.9f, 1.2f);
        }
    }

    /** Apply the empower buffs to the target. */
    public static void empower(LivingEntity target) {
        Level level = target.m_9236_();
        if (level.m_5776_()) return;

        // Amplifiers are zero-based: 2 is level III and 0 is level I.
        give(target, MobEffects.f_19600_, 2);
        give(target, MobEffects.f_19617_, 1);
        give(target, MobEffects.f_19596_, 1);
        give(target, MobEffects.f_19606_, 1);
        give(target, MobEffects.f_19621_, 3);
        give(target, MobEffects.f_19607_, 0);
        give(target, MobEffects.f_19611_, 0);

        // adrenaline screen effect for a player target
        if (target instanceof ServerPlayer player) {
            // Sent only to that player; other targets get no screen effect.
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new AdrenalinePacket());
        }

        if (level instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123767_,
                    target.m_20185_(), target.m_20227_(1.0), target.m_20189_(),
                    24, 0.4, 0.5, 0.4, 0.25);
        }
        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_12513_, SoundSource.PLAYERS, 0.7f, 1.4f);
    }

    /**
     * Every buff gets the same length, BUFF_TICKS; only the amplifier differs per effect.
     */
    private static void give(LivingEntity target, MobEffect effect, int amplifier) {
        // not ambient; particles and icon shown
        target.m_7292_(new MobEffectInstance(effect, BUFF_TICKS, amplifier, false, true, true));
    }

    private SupportEffects() {}
}
