package com.pelrevel.crossbowpath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Server-side homing for tagged arrows.
 *
 * When an arrow carrying the {@link #TAG} marker is spawned, we scan a cone
 * around the shooter's look direction for the nearest valid target within
 * {@link #SEARCH_RANGE} blocks. If one is found, we strip gravity from the
 * arrow and register it here. Every tick, we rotate the projectile's
 * velocity direction toward the target by the fraction {@link #STEER}.
 *
 * We never move the entity ourselves. We only re-aim the existing velocity
 * vector; vanilla then advances the arrow along that vector and handles
 * block/entity collisions and damage as usual.
 *
 * Targets:
 *   * Must not be the shooter.
 *   * Must be alive, not in spectator, not flagged with the
 *     CrossbowPathLichMinion NBT marker.
 *   * "Front cone" = dot(shooterLook, toTarget.normalized) >= CONE_DOT.
 *     0.9 ≈ 25° half-angle.
 *
 * Flight is capped at {@link #MAX_AGE} ticks (10 seconds) so homing never
 * lingers.
 */
public final class TrackingArrowManager {

    /**
     * Key read from the arrow's persistent data; an arrow spawned without it is never considered
     * for homing.
     */
    public static final String TAG = "CrossbowPathTracking";

    private static final double SEARCH_RANGE = 40.0;
    /** dot product between shooter look and (target - shooter).normalized. */
    private static final double CONE_DOT = 0.90;
    /** 0..1. fractional pull toward target direction per tick. */
    private static final double STEER = 0.30;
    /** Cap total flight time so homing never lingers. 10s. */
    private static final int MAX_AGE = 200;
    /** Stop homing when the arrow slows to avoid ground-crawling drift. */
    private static final double STALL_SPEED = 0.10;

    /**
     * Shared by every level. Entries keep direct references to arrow and target until tick()
     * releases them; clear() drops all entries without calling release(), so those arrows keep the
     * flag set at spawn.
     */
    private static final List<Tracked> ACTIVE = new ArrayList<>();

    /**
     * age counts calls to tick() for this arrow, not world time.
     */
    private static final class Tracked {
        final AbstractArrow arrow;
        final LivingEntity target;
        int age = 0;

        Tracked(AbstractArrow arrow, LivingEntity target) {
            this.arrow = arrow;
            this.target = target;
        }
    }

    /** Called when any arrow is added to a server level. Checks the tag. */
    public static void onArrowSpawned(AbstractArrow arrow) {
        if (arrow.m_9236_().m_5776_()) return;
        if (!arrow.getPersistentData().m_128471_(TAG)) return;

        // An arrow with no target is never registered and its gravity setting is left untouched.
        LivingEntity target = pickTarget(arrow);
        if (target == null) return;

        // Gravity off — we give the arrow full 3D authority.
        arrow.m_20242_(true);
        ACTIVE.add(new Tracked(arrow, target));
    }

    @Nullable
    private static LivingEntity pickTarget(AbstractArrow arrow) {
        // Any shooter that is not a LivingEntity, including none at all, takes the fallback
        // branch.
        Entity shooter = arrow.m_19749_();
        Vec3 eye, look;
        if (shooter instanceof LivingEntity le) {
            eye = le.m_146892_();
            look = le.m_20154_();
        } else {
            // Owner lost — fall back to arrow's own velocity direction.
            eye = arrow.m_20182_();
            look = arrow.m_20184_();
        }
        // A motionless fallback arrow has no direction to normalize, so no target is picked.
        if (look.m_82556_() < 1e-6) return null;
        look = look.m_82541_();

        // The query volume is a cube of half-side SEARCH_RANGE with no separate sphere test, so an
        // in-cone candidate toward a corner can be up to about 69 blocks away.
        AABB box = new AABB(eye, eye).m_82400_(SEARCH_RANGE);
        LivingEntity best = null;
        double bestDistSq = Double.MAX_VALUE;
        for (LivingEntity cand : arrow.m_9236_().m_45976_(LivingEntity.class, box)) {
            if (cand == shooter) continue;
            if (!cand.m_6084_() || cand.m_5833_()) continue;
            // Entities flagged as Lich minions are invisible to tracking.
            if (cand.getPersistentData().m_128471_(LichMinionManager.MINION_TAG)) continue;

            // Aims at the bounding-box centre, so tall mobs are judged by their middle rather than
            // their feet.
            Vec3 toTarget = cand.m_20191_().m_82399_().m_82546_(eye);
            double distSq = toTarget.m_82556_();
            // A candidate centred on the eye point (within 0.01 blocks) has no usable direction.
            if (distSq < 1e-4) continue;
            Vec3 dir = toTarget.m_82541_();
            if (dir.m_82526_(look) < CONE_DOT) continue;
            // Strict less-than keeps the first candidate found when distances tie.
            if (distSq < bestDistSq) {
                bestDistSq = distSq;
                best = cand;
            }
        }
        return best;
    }

    public static void tick() {
        Iterator<Tracked> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Tracked t = it.next();
            // Post-increment: age is compared before it rises, so steering runs for ages 0..199
            // and the entry is released on the call where age is already 200. steer() then sees
            // age 1 on the first pass.
            boolean valid = t.age++ < MAX_AGE
                    && !t.arrow.m_213877_()
                    && t.arrow.m_6084_()
                    && t.target.m_6084_()
                    && !t.target.m_213877_();
            // release() must run before removal; the entry is the only link back to the arrow.
            if (!valid) {
                release(t);
                it.remove();
                continue;
            }

            Vec3 vel = t.arrow.m_20184_();
            double speed = vel.m_82553_();
            // Velocity is in blocks per tick; below 0.10 the arrow is left to vanilla flight.
            if (speed < STALL_SPEED) {
                // Arrow lost momentum — stop homing cleanly so it just
                // falls naturally.
                release(t);
                it.remove();
                continue;
            }

            steer(t, vel, speed);
        }
    }

    private static void steer(Tracked t, Vec3 vel, double speed) {
        AbstractArrow arrow = t.arrow;
        Vec3 aim = t.target.m_20191_().m_82399_().m_82546_(arrow.m_20182_());
        if (aim.m_82556_() < 1e-6) return;
        aim = aim.m_82541_();

        // Rotate current velocity direction toward aim, preserving speed.
        Vec3 cur = vel.m_82541_();
        // Blend of two unit vectors. With STEER below 0.5 its length is at least 1 - 2*STEER =
        // 0.4, so the guard below only matters if STEER is raised to 0.5 or more.
        Vec3 steered = cur.m_82490_(1.0 - STEER).m_82549_(aim.m_82490_(STEER));
        if (steered.m_82556_() < 1e-6) return;
        steered = steered.m_82541_();

        // Rescaling to the old speed means homing bends the path but never adds or removes speed.
        arrow.m_20256_(steered.m_82490_(speed));
        arrow.f_19812_ = true;

        // Keep the arrow's visual orientation pointing where it's going.
        double horizontal = Math.sqrt(steered.f_82479_ * steered.f_82479_ + steered.f_82481_ * steered.f_82481_);
        // atan2(x, z) gives yaw in degrees around the vertical axis; pitch uses the horizontal
        // length so straight up or down still yields ±90.
        float yaw = (float)(Math.atan2(steered.f_82479_, steered.f_82481_) * (180.0 / Math.PI));
        float pitch = (float)(Math.atan2(steered.f_82480_, horizontal) * (180.0 / Math.PI));
        arrow.m_146922_(yaw);
        arrow.m_146926_(pitch);
        // The previous-rotation fields are set equal to the angles just written.
        arrow.f_19859_ = arrow.m_146908_();
        arrow.f_19860_ = arrow.m_146909_();

        // Faint tracking particle trail every 2nd tick so a watcher can
        // see the homing is actually on.
        if (t.age % 2 == 0 && arrow.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123810_,
                    arrow.m_20185_(), arrow.m_20186_(), arrow.m_20189_(),
                    1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    private static void release(Tracked t) {
        // Passes false where onArrowSpawned passed true. It is skipped for arrows that fail the
        // !m_213877_() condition checked in tick().
        if (!t.arrow.m_213877_()) t.arrow.m_20242_(false);
    }

    public static void clear() {
        ACTIVE.clear();
    }

    private TrackingArrowManager() {}
}
