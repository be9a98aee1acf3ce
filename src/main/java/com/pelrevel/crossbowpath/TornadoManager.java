package com.pelrevel.crossbowpath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Tornados: fixed-position swirling funnels. The shooter is kept as a
 * {@link Player} reference and dropped once removed or dead; the tornado
 * keeps going without an owner.
 *
 * <b>What it does</b>: every tick, non-player living entities within the
 * tornado's horizontal radius and its column are dragged toward the centre
 * and lifted a little; every {@link #DAMAGE_INTERVAL} ticks they take
 * {@link #DAMAGE}.
 */
public final class TornadoManager {

    /**
     * Base horizontal radius. Each tornado adds its own radiusBonus to this at spawn.
     */
    public static final double RADIUS = 4.0;
    /** Funnel radius at the ground. */
    private static final double BOTTOM_RADIUS = 0.45;
    /** Height of the funnel column. */
    private static final double HEIGHT = 7.5;
    /** Damage dealt per living entity per pulse. */
    public static final float DAMAGE = 4.0f;
    /** Number of damage pulses over the tornado's lifetime. */
    public static final int DAMAGE_TIMES = 3;
    /** Ticks between damage pulses. */
    public static final int DAMAGE_INTERVAL = 10;
    /** Total tornado lifetime in ticks. */
    public static final int DURATION_TICKS = 30;
    /** Half-turns the funnel's helix makes from bottom to top. */
    public static final double TWIST = 9.0;
    /**
     * Helix samples per arm. i runs from 0 to 11, so the highest sample sits at 11/12 of HEIGHT.
     */
    private static final int POINTS = 12;
    /**
     * Number of helix arms, spaced evenly around the circle.
     */
    private static final int ARMS = 1;
    /**
     * The body is drawn when age is a multiple of this; 1 means every tick.
     */
    private static final int BODY_EVERY = 1;
    /**
     * The top ring is drawn every third tick.
     */
    private static final int TOP_EVERY = 3;
    /** Spin added per tick, in radians. */
    private static final double SPIN_SPEED = 0.52;
    /**
     * Tangential part of the motion values passed with each funnel particle.
     */
    private static final double TANGENT = 0.34;
    /**
     * Upward part of the motion values passed with each funnel particle.
     */
    private static final double RISE = 0.06;
    /** Horizontal drag toward the centre, in blocks/tick. */
    private static final double PULL = 0.22;
    /** Upward velocity added with each drag. */
    private static final double LIFT = 0.07;

    private static final List<Tornado> ACTIVE = new ArrayList<>();

    private static final class Tornado {
        final Level level;
        final double x, y, z;
        /**
         * Fixed at spawn as RADIUS plus the bonus, e.g. 4.0 + 1.5 = 5.5. Drawing, dragging and
         * damage all use it.
         */
        final double radius;
        @Nullable Player owner;
        int age = 0;
        double spin = 0.0;

        Tornado(Level level, double x, double y, double z, @Nullable Player owner, double radiusBonus) {
            this.level = level; this.x = x; this.y = y; this.z = z; this.owner = owner;
            radius = RADIUS + radiusBonus;
        }
    }

    public static void spawn(Level level, double x, double y, double z, @Nullable Player owner, double radiusBonus) {
        if (level.m_5776_()) return;
        ACTIVE.add(new Tornado(level, x, y, z, owner, radiusBonus));
        level.m_6263_(null, x, y, z, SoundEvents.f_11893_, SoundSource.PLAYERS, 0.9f, 1.4f);
    }

    public static void tick() {
        Iterator<Tornado> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Tornado t = it.next();
            // This runs before age++, so age reaches 30 and the tornado is removed on the
            // following call.
            if (t.age >= DURATION_TICKS) { it.remove(); continue; }
            // dead shooter → treat ownerless from here on; tornado keeps going
            if (t.owner != null && (t.owner.m_213877_() || !t.owner.m_6084_())) {
                // From here on, damage is credited with a null owner.
                t.owner = null;
            }
            t.age++;
            t.spin += SPIN_SPEED;
            drawFunnel(t);
            dragEntities(t);
            // Age is incremented first, so pulses land at ages 10, 20 and 30. The pulse count
            // follows DURATION_TICKS / DAMAGE_INTERVAL, not DAMAGE_TIMES.
            if (t.age % DAMAGE_INTERVAL == 0) {
                damageEntities(t);
            }
        }
    }

    /** A swirling funnel: particles follow a helix widening from the ground up, plus a slower ring at the top. */
    private static void drawFunnel(Tornado t) {
        if (!(t.level instanceof ServerLevel server)) return;
        if (t.age % BODY_EVERY == 0) {
            for (int i = 0; i < POINTS; i++) {
                double f = i / (double) POINTS;
                // Radius grows linearly with height. With radius 4.0, f = 0.5 gives r = 0.45 +
                // 3.55 × 0.5 = 2.225 at 3.75 above the base.
                double r = BOTTOM_RADIUS + (t.radius - BOTTOM_RADIUS) * f;
                double h = t.y + f * HEIGHT;
                for (int arm = 0; arm < ARMS; arm++) {
                    // TWIST half-turns over the full height: 9 × π is 4.5 turns from bottom to
                    // top.
                    double angle = t.spin + f * Math.PI * TWIST + arm * Math.PI * 2.0 / ARMS;
                    double cos = Math.cos(angle);
                    double sin = Math.sin(angle);
                    server.m_8767_(ParticleTypes.f_123796_, t.x + cos * r, h, t.z + sin * r, 0,
                            -sin * TANGENT, RISE, cos * TANGENT, 1.0);
                }
            }
        }
        if (t.age % TOP_EVERY == 0) {
            for (int i = 0; i < 3; i++) {
                // Three points turning the opposite way at 0.6 of the funnel's spin.
                double angle = -t.spin * 0.6 + i * Math.PI * 2.0 / 3.0;
                double cos = Math.cos(angle);
                double sin = Math.sin(angle);
                server.m_8767_(ParticleTypes.f_123759_, t.x + cos * t.radius, t.y + HEIGHT, t.z + sin * t.radius, 0,
                        -sin * TANGENT * 0.6, 0.03, cos * TANGENT * 0.6, 1.0);
            }
        }
    }

    /** Drag everything in the column toward the tornado centre and lift it a little. */
    private static void dragEntities(Tornado t) {
        Vec3 center = new Vec3(t.x, t.y, t.z);
        for (LivingEntity e : victims(t)) {
            Vec3 toCenter = center.m_82546_(e.m_20182_());
            double dist = toCenter.m_165924_();
            // An entity at the centre has no direction to be pulled in, so it is left alone.
            if (dist < 0.001) continue;
            // Scaled by the horizontal distance, so the pull is PULL at any height in the column.
            Vec3 pull = toCenter.m_82490_(PULL / dist);
            // Only the pull's x and z are kept; the vertical part is replaced by LIFT.
            e.m_20256_(e.m_20184_().m_82520_(pull.f_82479_, LIFT, pull.f_82481_));
            e.f_19864_ = true;
        }
    }

    /** Damage everything in the column, ignoring hurt cooldowns. */
    private static void damageEntities(Tornado t) {
        for (LivingEntity e : victims(t)) {
            e.f_19802_ = 0;
            e.m_6469_(ModDamageTypes.of(t.level, ModDamageTypes.GALE, t.owner), DAMAGE);
        }
    }

    /** Living entities inside the tornado's column, excluding players (safe). */
    private static List<LivingEntity> victims(Tornado t) {
        // The box spans from 1 below the base up to HEIGHT. Entities in its corners, outside the
        // circle, are dropped below.
        AABB box = new AABB(
                t.x - t.radius, t.y - 1, t.z - t.radius,
                t.x + t.radius, t.y + HEIGHT, t.z + t.radius);
        // Rebuilt on every call, so entities that wander in mid-life are caught.
        List<LivingEntity> out = new ArrayList<>();
        for (LivingEntity e : t.level.m_45976_(LivingEntity.class, box)) {
            if (e instanceof Player || !e.m_6084_()) continue;
            double dx = e.m_20185_() - t.x, dz = e.m_20189_() - t.z;
            if (dx * dx + dz * dz > t.radius * t.radius) continue;
            out.add(e);
        }
        return out;
    }

    public static void clear() { ACTIVE.clear(); }

    private TornadoManager() {}
}
