/*
 * Adds extra bolts to each FRENZY shot. onBoltSpawned rolls one of three plans for each original
 * bolt, fires the zero-delay copies at once and queues the rest in a static list shared across
 * calls. tick counts every queued shot down by one per call and fires it when its delay runs out.
 * A shot is dropped instead if its shooter is dead or in another level. clear empties the queue.
 * Copies are flagged in persistent data so they never start a volley of their own, and they carry
 * the tier name.
 */
package com.pelrevel.crossbowpath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class FrenzyVolley {

    private FrenzyVolley() {
    }

    private static final String COPY = "CrossbowPathFrenzyCopy";

    /**
     * Roll thresholds on a float from 0 to 1. Below 0.40 adds one bolt (40%), 0.40 to 0.70 adds
     * two (30%), and the rest picks the spread plan (30%).
     */
    private static final float CHANCE_DOUBLE = 0.40F;
    private static final float CHANCE_TRIPLE = 0.70F;
    /**
     * Ticks between burst bolts; the triple plan's copies come at 3 and 6.
     */
    private static final int BURST_GAP = 3;
    private static final int VOLLEY_GAP = 5;
    /**
     * Degrees left and right of the aim for spread copies.
     */
    private static final float SPREAD = 10.0F;
    private static final boolean FOLLOW_AIM = true;

    // One extra bolt: ticks to wait, horizontal angle offset, whether it plays the shoot sound
    private record Plan(int delay, float yaw, boolean sound) {
    }

    private static final Plan[] PLAN_DOUBLE = {
            new Plan(BURST_GAP, 0, true),
    };
    private static final Plan[] PLAN_TRIPLE = {
            new Plan(BURST_GAP, 0, true),
            new Plan(BURST_GAP * 2, 0, true),
    };
    /**
     * Two flanking copies fire together with the original, then a row of three follows VOLLEY_GAP
     * ticks later. Only the centre bolt of that row plays a sound, for six bolts in total.
     */
    private static final Plan[] PLAN_SPREAD_X2 = {
            new Plan(0, -SPREAD, false),
            new Plan(0, SPREAD, false),
            new Plan(VOLLEY_GAP, -SPREAD, false),
            new Plan(VOLLEY_GAP, 0, true),
            new Plan(VOLLEY_GAP, SPREAD, false),
    };

    /**
     * Shots still waiting, shared by every level and shooter.
     */
    private static final List<Shot> PENDING = new ArrayList<>();

    private static final class Shot {
        final Level level;
        final LivingEntity shooter;
        final EntityType<?> type;
        final CrossbowTier tier;
        final Vec3 aim;
        final float speed;
        final double baseDamage;
        final byte pierce;
        final boolean crit;
        final float yaw;
        final boolean sound;
        /**
         * The only mutable field; tick counts it down.
         */
        int delay;

        Shot(Level level, LivingEntity shooter, EntityType<?> type,
             CrossbowTier tier, Vec3 aim, float speed, double baseDamage,
             byte pierce, boolean crit, Plan plan) {
            this.level = level;
            this.shooter = shooter;
            this.type = type;
            this.tier = tier;
            this.aim = aim;
            this.speed = speed;
            this.baseDamage = baseDamage;
            this.pierce = pierce;
            this.crit = crit;
            this.yaw = plan.yaw();
            this.sound = plan.sound();
            this.delay = plan.delay();
        }
    }

    public static void onBoltSpawned(AbstractArrow primary, CrossbowTier tier) {
        if (tier.special != CrossbowSpecial.FRENZY) return;
        // Copies are skipped, so no copy can start a volley of its own.
        if (primary.getPersistentData().m_128471_(COPY)) return;
        Level level = primary.m_9236_();
        if (level.m_5776_()) return;
        if (!(primary.m_19749_() instanceof LivingEntity shooter)) return;

        RandomSource rng = level.m_213780_();
        float roll = rng.m_188501_();
        Plan[] plans = roll < CHANCE_DOUBLE ? PLAN_DOUBLE
                : roll < CHANCE_TRIPLE ? PLAN_TRIPLE
                : PLAN_SPREAD_X2;

        Vec3 v = primary.m_20184_();
        // The original bolt's speed is reused unchanged for every copy.
        float speed = (float) v.m_82553_();
        Vec3 aim = speed > 0.0001F ? v.m_82541_() : shooter.m_20154_();

        for (Plan plan : plans) {
            // Each copy takes the original's entity type, base damage, pierce level and crit flag.
            Shot shot = new Shot(level, shooter, primary.m_6095_(), tier, aim, speed,
                    primary.m_36789_(), primary.m_36796_(), primary.m_36792_(), plan);
            // Zero-delay plans fire in the same call as the original.
            if (plan.delay() <= 0) {
                fire(shot);
            } else {
                PENDING.add(shot);
            }
        }
    }

    public static void tick() {
        if (PENDING.isEmpty()) return;
        Iterator<Shot> it = PENDING.iterator();
        while (it.hasNext()) {
            Shot shot = it.next();
            // Pre-decrement: a delay of 3 fires on the third call to tick after queueing.
            if (--shot.delay > 0) continue;
            it.remove();
            // The shot is already out of the list, so one whose shooter died or changed level is
            // dropped, not retried.
            if (!shot.shooter.m_6084_() || shot.shooter.m_9236_() != shot.level) continue;
            fire(shot);
        }
    }

    public static void clear() {
        PENDING.clear();
    }

    private static void fire(Shot shot) {
        Level level = shot.level;
        Entity spawned = shot.type.m_20615_(level);
        // A type that does not create an AbstractArrow fires nothing.
        if (!(spawned instanceof AbstractArrow copy)) return;

        LivingEntity shooter = shot.shooter;
        Vec3 eye = shooter.m_146892_();
        // Copies follow where the shooter is looking now, not the original bolt's heading
        Vec3 base = shooter.m_20154_();
        Vec3 dir = rotateY(base, shot.yaw);
        // Starts 0.4 blocks from the eye along the fired direction and 0.1 lower.
        copy.m_7678_(eye.f_82479_ + dir.f_82479_ * 0.4D, eye.f_82480_ + dir.f_82480_ * 0.4D - 0.1D,
                eye.f_82481_ + dir.f_82481_ * 0.4D, shooter.m_146908_(), shooter.m_146909_());
        copy.m_5602_(shooter);
        copy.m_36793_(true);
        copy.m_36762_(shot.crit);
        copy.m_36767_(shot.pierce);
        copy.m_36781_(shot.baseDamage);
        // Copies cannot be picked up, so the volley gives out no extra ammunition.
        copy.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
        // The flag lets onBoltSpawned and isCopy recognise the copy. The tier name is in the form
        // CrossbowTier.byName reads.
        copy.getPersistentData().m_128379_(COPY, true);
        copy.getPersistentData().m_128359_(CrossbowEvents.BOLT_TIER, shot.tier.name());
        // Zero inaccuracy: the copy flies exactly along dir at the original's speed.
        copy.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, shot.speed, 0.0F);
        if (shot.tier.fireSeconds > 0) {
            copy.m_20254_(shot.tier.fireSeconds);
        }
        level.m_7967_(copy);
        if (shot.sound) {
            // A random value of 0 gives 1/1.8 + 0.45 ≈ 1.006, and one near 1 gives 1/2.3 + 0.45 ≈
            // 0.885.
            float pitch = 1.0F / (level.m_213780_().m_188501_() * 0.5F + 1.8F) + 0.45F;
            level.m_6263_(null, eye.f_82479_, eye.f_82480_, eye.f_82481_, SoundEvents.f_11847_, SoundSource.PLAYERS, 1.0F, pitch);
        }
    }

    /**
     * Rotates about the vertical axis and leaves y alone: (1, 0, 0) turned by 90 degrees becomes
     * (0, 0, 1). An angle of zero returns the same vector.
     */
    private static Vec3 rotateY(Vec3 dir, float deg) {
        if (deg == 0.0F) return dir;
        double rad = Math.toRadians(deg);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        return new Vec3(dir.f_82479_ * cos - dir.f_82481_ * sin, dir.f_82480_, dir.f_82479_ * sin + dir.f_82481_ * cos);
    }

    public static void pierceInvulnerability(LivingEntity target) {
        target.f_19802_ = 0;
        target.f_20916_ = 0;
    }

    public static boolean isCopy(AbstractArrow arrow) {
        return arrow.getPersistentData().m_128471_(COPY);
    }
}
