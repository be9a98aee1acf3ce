package com.pelrevel.crossbowpath;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Short-lived wind column at a point that lifts any living entity inside it.
 * Entities below {@link #PUSH_HEIGHT} are pushed upward each tick; once an
 * entity rises past that height it is released from the column. Everyone
 * inside also gets a refreshed speed effect, and a particle column is drawn
 * at the base.
 *
 * Managed centrally rather than via individual spawned area-effect clouds.
 */
public final class UpdraftManager {

    // Horizontal radius of the lift column.
    public static final double RADIUS = 3.0;
    // Target Y-offset from the column base — entities inside get pushed
    // up to this height.
    public static final double PUSH_HEIGHT = 7.0;
    /**
     * With PUSH_HEIGHT 7 this is 8; the query box in liftEntities extends a further RADIUS above
     * it, 11 blocks over the base.
     */
    public static final double MAX_HEIGHT = PUSH_HEIGHT + 1.0;
    public static final int DURATION_TICKS = 60;   // 3 seconds

    // Vertical velocity imparted per update tick.
    private static final double LIFT_SPEED = 0.62;

    // Effect amplifier 1 for 5 seconds, refreshed every update tick so
    // the effect survives the full column duration.
    private static final int SPEED_TICKS = 100;
    private static final int SPEED_AMPLIFIER = 1;
    private static final String NO_FALL_KEY = "CrossbowPathUpdraftNoFall";
    /**
     * 160 ticks, counted from the most recent push rather than from spawn.
     */
    private static final int NO_FALL_GRACE_TICKS = DURATION_TICKS + 100;

    private static final List<Updraft> ACTIVE = new ArrayList<>();

    // Horizontal air control while launched: max boost factor, speed cap,
    // and minimum speed below which no boost is applied.
    private static final double AIR_CONTROL = 1.22;
    private static final double AIR_CONTROL_MAX = 1.05;
    private static final double AIR_CONTROL_MIN = 0.06;

    private static final class Updraft {
        final Level level;
        final double x, y, z;
        int age = 0;
        /**
         * Entity ids that reached PUSH_HEIGHT. They are skipped for the rest of this column's
         * life, even if they fall back in, and they stop receiving the speed refresh.
         */
        final Set<Integer> released = new HashSet<>();
        Updraft(Level level, double x, double y, double z) {
            this.level = level; this.x = x; this.y = y; this.z = z;
        }
    }

    /**
     * Each call adds a separate column; overlapping columns each push and refresh independently.
     */
    public static void spawn(Level level, double x, double y, double z) {
        if (level.m_5776_()) return;
        ACTIVE.add(new Updraft(level, x, y, z));
        // Activation sound at the column base.
        level.m_6263_(null, x, y, z, SoundEvents.f_12230_,
                SoundSource.PLAYERS, 1.0F, 0.7F);
    }

    public static void tick() {
        Iterator<Updraft> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Updraft u = it.next();
            // Age is checked before it is incremented, so a column performs exactly 60 updates and
            // is removed on the 61st call.
            if (u.age >= DURATION_TICKS) {
                it.remove();
                continue;
            }
            u.age++;
            drawColumn(u);
            liftEntities(u);
        }
    }

    private static void drawColumn(Updraft u) {
        if (!(u.level instanceof ServerLevel sl)) return;
        for (int i = 0; i < 3; i++) {
            double angle = u.level.m_213780_().m_188500_() * Math.PI * 2.0;
            // The radius is uniform rather than area-weighted, so particles cluster toward the
            // centre.
            double r = u.level.m_213780_().m_188500_() * RADIUS;
            double px = u.x + Math.cos(angle) * r;
            double py = u.y + 0.1;
            double pz = u.z + Math.sin(angle) * r;
            sl.m_8767_(ParticleTypes.f_123796_,
                    px, py, pz, 0,
                    0.0, 0.55, 0.0, 1.0);
        }
    }

    private static void liftEntities(Updraft u) {
        AABB box = new AABB(
                u.x - RADIUS, u.y - 0.5, u.z - RADIUS,
                u.x + RADIUS, u.y + MAX_HEIGHT + RADIUS, u.z + RADIUS);
        // The box reaches 0.5 below the base; entities standing there have negative height and are
        // still pushed.
        for (LivingEntity e : u.level.m_45976_(LivingEntity.class, box)) {
            if (!e.m_6084_()) continue;
            double dx = e.m_20185_() - u.x;
            double dz = e.m_20189_() - u.z;
            // The box corners are cut off here so the column is a true circle of radius 3.
            if (dx * dx + dz * dz > RADIUS * RADIUS) continue;
            if (u.released.contains(e.m_19879_())) continue;
            double height = e.m_20186_() - u.y;
            if (height < PUSH_HEIGHT) {
                // Vertical velocity is overwritten, not added, so each push sets a fixed climb
                // rate of 0.62 regardless of prior fall speed.
                e.m_20334_(e.m_20184_().f_82479_, LIFT_SPEED,
                        e.m_20184_().f_82481_);
                e.f_19789_ = 0.0F;
                e.f_19864_ = true;
                markNoFall(e);
            } else {
                u.released.add(e.m_19879_());
            }
            // Refreshed each update so entities don't drop the effect
            // mid-column.
            e.m_7292_(new MobEffectInstance(MobEffects.f_19596_,
                    SPEED_TICKS, SPEED_AMPLIFIER));
        }
    }

    private static void markNoFall(LivingEntity e) {
        // Stores an absolute game-time expiry. A push at time 1000 writes 1160, and every later
        // push moves it forward.
        e.getPersistentData().m_128356_(NO_FALL_KEY, e.m_9236_().m_46467_() + NO_FALL_GRACE_TICKS);
    }

    /** Strong horizontal air control while a launched entity is still airborne. */
    public static void airControl(LivingEntity e) {
        if (e.m_20096_() || !isAirborneFromUpdraft(e)) return;
        Vec3 v = e.m_20184_();
        double speed = Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_);
        // Only horizontal speeds in [0.06, 1.05) are boosted. At 0.5 the scale is 1.22, giving
        // 0.61; at 0.9 the cap wins (scale about 1.167), giving 1.05.
        if (speed < AIR_CONTROL_MIN || speed >= AIR_CONTROL_MAX) return;

        // Boost horizontal speed by up to AIR_CONTROL, never past
        // AIR_CONTROL_MAX; vertical motion is untouched.
        double scale = Math.min(AIR_CONTROL, AIR_CONTROL_MAX / speed);
        // Repeated calls compound, so horizontal speed climbs toward AIR_CONTROL_MAX but never
        // passes it.
        e.m_20334_(v.f_82479_ * scale, v.f_82480_, v.f_82481_ * scale);
        e.f_19864_ = true;
    }

    private static boolean isAirborneFromUpdraft(LivingEntity e) {
        CompoundTag data = e.getPersistentData();
        // The expiry is inclusive: an entity still counts as launched on the tick equal to the
        // stored time.
        return data.m_128441_(NO_FALL_KEY) && e.m_9236_().m_46467_() <= data.m_128454_(NO_FALL_KEY);
    }

    /** Consume the "no fall damage until landing" grace for this entity. */
    public static boolean consumeNoFall(LivingEntity e) {
        CompoundTag data = e.getPersistentData();
        if (!data.m_128441_(NO_FALL_KEY)) return false;
        long expire = data.m_128454_(NO_FALL_KEY);
        // The key is removed whether or not it has expired, so the grace can be consumed only
        // once.
        data.m_128473_(NO_FALL_KEY);
        return e.m_9236_().m_46467_() <= expire;
    }

    public static void clear() {
        // Removes only the columns; expiry keys already written on entities stay until consumed.
        ACTIVE.clear();
    }

    private UpdraftManager() {}
}
