package com.pelrevel.crossbowpath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Manages damage-over-time (bleeding) effects applied by Undead and Lich
 * bolts. Each infected victim loses {@link #DAMAGE_PER_TICK} every
 * {@link #INTERVAL_TICKS} ticks for {@link #DURATION_TICKS} ticks.
 * Re-applying refreshes the duration instead of stacking. Ticks on the
 * server; all state lives in memory only.
 */
public final class BleedManager {

    /** Vanilla-style red for bleeding damage popups. */
    private static final int BLEED_COLOR = 0xFF5555;
    /**
     * 40 ticks at one application per 4 ticks gives 10 applications, so a full bleed deals 10 ×
     * DAMAGE_PER_TICK = 10 damage.
     */
    public static final int DURATION_TICKS = 40;
    public static final int INTERVAL_TICKS = 4;
    /** Half a heart per application. */
    public static final float DAMAGE_PER_TICK = 1.0F;
    /** A bleed "thump" every 2 applications (~every 8 ticks, 0.4s). */
    private static final int SOUND_EVERY = 2;

    /**
     * One list shared by every level. apply refreshes an existing entry, so it holds at most one
     * entry per victim (compared by identity).
     */
    private static final List<Bleed> ACTIVE = new ArrayList<>();

    private static final class Bleed {
        final LivingEntity victim;
        @Nullable
        final Player source;
        int ticksLeft = DURATION_TICKS;
        int sinceLastTick = 0;
        int ticksDone = 0;

        Bleed(LivingEntity victim, @Nullable Player source) {
            this.victim = victim;
            this.source = source;
        }
    }

    private BleedManager() {
    }

    /** Apply (or refresh) bleeding on the victim. */
    public static void apply(LivingEntity victim, @Nullable Player source) {
        // A refresh resets only the timers. The first source and ticksDone are kept, so the sound
        // cadence carries on.
        for (Bleed bleed : ACTIVE) {
            if (bleed.victim == victim) {
                bleed.ticksLeft = DURATION_TICKS;
                bleed.sinceLastTick = 0;
                return;
            }
        }
        ACTIVE.add(new Bleed(victim, source));
    }

    public static void tick() {
        Iterator<Bleed> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Bleed bleed = it.next();
            // Expired entries are removed lazily, on the first tick after ticksLeft reaches 0.
            if (bleed.victim.m_213877_() || !bleed.victim.m_6084_() || bleed.ticksLeft <= 0) {
                it.remove();
                continue;
            }
            bleed.ticksLeft--;
            // The pre-increment puts the first application on the 4th tick after apply or a
            // refresh, not on the first.
            if (++bleed.sinceLastTick < INTERVAL_TICKS) {
                continue;
            }
            bleed.sinceLastTick = 0;
            bleed.ticksDone++;

            Level level = bleed.victim.m_9236_();
            // Both counters have already advanced, so a skipped application still counts toward
            // ticksDone.
            if (level.m_5776_()) {
                continue;
            }
            // Reset invulnerability so every tick lands, and keep the victim's
            // motion so the bleed causes no knockback.
            bleed.victim.f_19802_ = 0;
            Vec3 before = bleed.victim.m_20184_();
            boolean hit = bleed.victim.m_6469_(
                    ModDamageTypes.of(level, ModDamageTypes.BLEED, bleed.source), DAMAGE_PER_TICK);
            bleed.victim.m_20256_(before);
            bleed.victim.f_19864_ = true;
            if (hit && level instanceof ServerLevel server) {
                popDamageNumber(server, bleed.victim);
            }

            // With SOUND_EVERY = 2 the sound plays on the 2nd, 4th … 10th application, five times
            // per full bleed.
            if (bleed.ticksDone % SOUND_EVERY == 0) {
                level.m_6263_(null, bleed.victim.m_20185_(), bleed.victim.m_20186_(),
                        bleed.victim.m_20189_(), SoundEvents.f_12388_,
                        SoundSource.PLAYERS, 0.7F, 0.6F);
            }
        }
    }

    private static void popDamageNumber(ServerLevel level, LivingEntity victim) {
        double x = victim.m_20185_();
        double y = victim.m_20186_() + victim.m_20206_() * 0.7;
        double z = victim.m_20189_();
        ModNetwork.sendNear(level, x, y, z,
                new DamageNumberPacket(x, y, z, 1, BLEED_COLOR, false, DAMAGE_PER_TICK));
    }

    /**
     * Clears entries for every level at once, because the list is shared.
     */
    public static void clear() {
        ACTIVE.clear();
    }
}
