package com.pelrevel.crossbowpath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Tracks the shield cast: a dome fixed at the caster's position. It lasts
 * {@link #DURATION_TICKS} or until it has absorbed {@link #MAX_DAMAGE}.
 * While it is up it pushes non-player mobs out of the dome and sends
 * incoming projectiles back instead of letting them through.
 *
 * Projectiles whose shooter stands inside the dome pass untouched.
 */
public final class ShieldManager {

    /**
     * Horizontal reach of the shield. covers() and both entity search boxes use it, and the drawn
     * shell is a sphere of this radius around the cast point.
     */
    public static final double RADIUS = 4.0;
    /** Shield lifetime: 10 seconds. */
    public static final int DURATION_TICKS = 200;
    /** Total damage the shield can absorb before the dome shatters. */
    public static final float MAX_DAMAGE = 30.0f;

    /** Speed (blocks/tick) at which a mob is pushed out of the dome. */
    private static final double PUSH = 0.32;
    /** Share of its speed a sent-back projectile keeps. */
    private static final double BOUNCE = 0.6;
    /**
     * Durability cost of any projectile that is not an arrow.
     */
    private static final float DEFAULT_HIT = 2.0f;
    /** Lowest durability cost of an arrow without a crossbow tier. */
    private static final float MIN_HIT = 1.0f;
    /** Particles drawn across the dome surface each tick. */
    private static final int DOME_POINTS = 14;
    /** Particles drawn around the base ring each tick. */
    private static final int RING_POINTS = 10;

    /**
     * Persistent-data flag set on a projectile once it has been sent back. Every shield checks it,
     * so a projectile is turned and charged at most once, even where shields overlap.
     */
    private static final String DEFLECTED = "CrossbowPathShieldDeflected";

    /**
     * Shared by all levels; each entry keeps its own level. clear() drops every shield without
     * playing the break-down effects.
     */
    private static final List<Shield> ACTIVE = new ArrayList<>();

    /**
     * Position is fixed at cast time, so the dome does not follow the caster.
     */
    private static final class Shield {
        final Level level;
        final double x, y, z;
        int age = 0;
        /** Damage absorbed so far by projectiles. */
        float taken = 0.0f;

        Shield(Level level, double x, double y, double z) {
            this.level = level; this.x = x; this.y = y; this.z = z;
        }

        /** Does this entity stand inside the protected bubble? */
        boolean covers(Entity e) {
            double dx = e.m_20185_() - x, dz = e.m_20189_() - z;
            double dy = e.m_20186_() - y;
            // The vertical band runs from 1 below to 4 above the centre. That matches the search
            // boxes, so an owner counts as inside exactly where projectiles are scanned.
            return dx * dx + dz * dz <= RADIUS * RADIUS && dy >= -1.0 && dy <= 4.0;
        }
    }

    /**
     * Each call adds an independent shield. Overlapping casts each absorb damage and expire on
     * their own.
     */
    public static void spawn(Level level, Player owner) {
        if (level.m_5776_()) return;
        ACTIVE.add(new Shield(level, owner.m_20185_(), owner.m_20186_(), owner.m_20189_()));
        level.m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(),
                SoundEvents.f_12376_, SoundSource.PLAYERS, 0.9f, 1.5f);
    }

    /** Advance all active shields by one tick. */
    public static void tick() {
        Iterator<Shield> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Shield s = it.next();
            // This runs before age++, so a shield gets 200 active ticks and is removed on the next
            // call. Damage is checked only here, so several hits in one tick can push taken past
            // MAX_DAMAGE, and all of them are still turned.
            if (s.age >= DURATION_TICKS || s.taken >= MAX_DAMAGE) {
                // When both limits are reached at once, the shattered break-down plays.
                breakDown(s, s.taken >= MAX_DAMAGE);
                it.remove();
                continue;
            }
            s.age++;
            drawDome(s);
            pushMobs(s);
            deflectProjectiles(s);
        }
    }

    // ===== visuals ===========================================================

    /** Paints the protective bubble: random points on the dome plus a slow orbiting ring at its feet. */
    private static void drawDome(Shield s) {
        if (!(s.level instanceof ServerLevel server)) return;
        // random points on the dome shell
        for (int i = 0; i < DOME_POINTS; i++) {
            double theta = server.m_213780_().m_188500_() * Math.PI * 2.0;
            // If the random value lies in [0, 1], phi stays within [0, π/2], so every point lands
            // on the upper half of the sphere.
            double phi = Math.acos(server.m_213780_().m_188500_());
            double px = s.x + RADIUS * Math.sin(phi) * Math.cos(theta);
            double py = s.y + RADIUS * Math.cos(phi);
            double pz = s.z + RADIUS * Math.sin(phi) * Math.sin(theta);
            server.m_8767_(ParticleTypes.f_123810_, px, py, pz, 1, 0, 0, 0, 0);
        }
        // slow orbiting ring at the base
        double spin = s.age * 0.08;
        // The ring advances 0.08 rad per tick of age, about one full orbit every 79 ticks (2π /
        // 0.08).
        for (int i = 0; i < RING_POINTS; i++) {
            double ang = spin + i * Math.PI * 2.0 / RING_POINTS;
            server.m_8767_(ParticleTypes.f_123810_,
                    s.x + Math.cos(ang) * RADIUS, s.y + 0.1, s.z + Math.sin(ang) * RADIUS,
                    1, 0, 0, 0, 0);
        }
    }

    // ===== mechanics =========================================================

    /** Shove non-player mobs inside the dome outward, away from its centre. */
    private static void pushMobs(Shield s) {
        AABB box = new AABB(s.x - RADIUS, s.y - 1, s.z - RADIUS,
                s.x + RADIUS, s.y + 4, s.z + RADIUS);
        for (LivingEntity e : s.level.m_45976_(LivingEntity.class, box)) {
            if (e instanceof Player || !e.m_6084_()) continue;
            double dx = e.m_20185_() - s.x, dz = e.m_20189_() - s.z;
            double d2 = dx * dx + dz * dz;
            // Mobs in the corners of the box lie outside the circle and are left alone.
            if (d2 > RADIUS * RADIUS) continue;
            // A mob at the exact centre has no outward direction. It is pushed along +x rather
            // than dividing by zero.
            if (d2 < 0.0001) { dx = 1; dz = 0; d2 = 1; }
            double d = Math.sqrt(d2);
            Vec3 cur = e.m_20184_();
            // Adds PUSH outward plus 0.02 upward on top of the current motion every tick, so a mob
            // still inside keeps gaining speed.
            e.m_20256_(cur.m_82520_(dx / d * PUSH, 0.02, dz / d * PUSH));
            e.f_19864_ = true;
        }
    }

    /** Knock incoming projectiles back out instead of letting them through. */
    private static void deflectProjectiles(Shield s) {
        AABB box = new AABB(s.x - RADIUS, s.y - 1, s.z - RADIUS,
                s.x + RADIUS, s.y + 4, s.z + RADIUS);
        // Aim point one block above the base; a projectile counts as inward when it moves toward
        // this point.
        Vec3 o = new Vec3(s.x, s.y + 1.0, s.z);
        for (Projectile p : s.level.m_45976_(Projectile.class, box)) {
            if (!p.m_6084_() || p.getPersistentData().m_128471_(DEFLECTED)) continue;
            // As with mobs, projectiles in the corners of the box lie outside the dome.
            if (!s.covers(p)) continue;
            // A null owner never exempts a shot. Only an owner inside covers() lets its own
            // projectiles pass.
            Entity owner = p.m_19749_();
            // shots fired from inside the dome pass through
            if (owner != null && s.covers(owner)) continue;

            Vec3 motion = p.m_20184_();
            if (motion.m_82556_() < 1.0e-4) continue;
            // The cost is worked out before the direction test but is added only for projectiles
            // that are actually turned.
            float hit = hitValue(p, motion.m_82553_());
            // only turn inward-moving projectiles; ones already heading out pass untouched
            if (motion.m_82526_(o.m_82546_(p.m_20182_())) <= 0.0) continue;
            // send the projectile back: v' = -BOUNCE * v
            p.m_20256_(motion.m_82490_(-BOUNCE));
            p.f_19812_ = true;
            // re-aim the render so the arrow visibly flies off the other way
            Vec3 ar = p.m_20184_();
            double h = Math.sqrt(ar.f_82479_ * ar.f_82479_ + ar.f_82481_ * ar.f_82481_);
            p.m_146922_((float) (Math.atan2(ar.f_82479_, ar.f_82481_) * (180.0 / Math.PI)));
            p.m_146926_((float) (Math.atan2(ar.f_82480_, h) * (180.0 / Math.PI)));
            // Tagged after turning, so later ticks skip it even if it curves back into the dome.
            p.getPersistentData().m_128379_(DEFLECTED, true);
            // Example: three bolts with tier damage 10 bring taken to 30, and the dome shatters on
            // the next tick.
            s.taken += hit;

            if (s.level instanceof ServerLevel server) {
                server.m_8767_(ParticleTypes.f_123810_, p.m_20185_(), p.m_20186_(), p.m_20189_(),
                        6, 0.1, 0.1, 0.1, 0.05);
            }
            s.level.m_6263_(null, p.m_20185_(), p.m_20186_(), p.m_20189_(),
                    SoundEvents.f_12346_, SoundSource.PLAYERS, 0.6f, 1.6f);
        }
    }

    /** How much durability one deflected projectile costs, by its power. */
    private static float hitValue(Projectile p, double speed) {
        if (p instanceof AbstractArrow arrow) {
            CrossbowTier tier = CrossbowEvents.tierOf(arrow);
            if (tier != null && tier.damage > 0) return tier.damage; // bolts scale with the crossbow
            // Fallback cost is speed times the arrow's m_36789_() value, rounded up, at least 1.
            // For example, 2.5 × 2.0 = 5.0 costs 5, and 0.3 × 2.0 = 0.6 costs 1.
            return (float) Math.max(1.0, Math.ceil(speed * arrow.m_36789_()));
        }
        return DEFAULT_HIT;
    }

    /** The dome comes apart — popping when spent, shattering when broken. */
    private static void breakDown(Shield s, boolean shattered) {
        if (s.level instanceof ServerLevel server) {
            // 40 points on the upper shell, each given an outward horizontal offset of 0.3 along
            // its own direction plus 0.10 upward, so the burst spreads away from the centre.
            for (int i = 0; i < 40; i++) {
                double theta = server.m_213780_().m_188500_() * Math.PI * 2.0;
                double phi = Math.acos(server.m_213780_().m_188500_());
                double px = s.x + RADIUS * Math.sin(phi) * Math.cos(theta);
                double py = s.y + RADIUS * Math.cos(phi);
                double pz = s.z + RADIUS * Math.sin(phi) * Math.sin(theta);
                server.m_8767_(ParticleTypes.f_123810_, px, py, pz, 0,
                        Math.sin(phi) * Math.cos(theta) * 0.3, 0.10, Math.sin(phi) * Math.sin(theta) * 0.3, 1.0);
            }
        }
        // A shattered dome plays two loud sounds; a spent dome plays one quieter one.
        if (shattered) {
            s.level.m_6263_(null, s.x, s.y, s.z, SoundEvents.f_11983_,
                    SoundSource.PLAYERS, 3.0f, 0.7f);
            s.level.m_6263_(null, s.x, s.y, s.z, SoundEvents.f_11738_,
                    SoundSource.PLAYERS, 2.5f, 1.4f);
        } else {
            s.level.m_6263_(null, s.x, s.y, s.z, SoundEvents.f_11983_,
                    SoundSource.PLAYERS, 0.8f, 1.2f);
        }
    }

    public static void clear() { ACTIVE.clear(); }

    private ShieldManager() {}
}
