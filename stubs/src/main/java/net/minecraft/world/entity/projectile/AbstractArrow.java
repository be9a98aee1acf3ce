// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

/**
 * Flies along its motion (gravity unless no-gravity). The first living entity other than the
 * owner, or solid block, on a step's path is hit, after ProjectileImpactEvent: an entity takes
 * ceil(speed x base damage) and the arrow is gone; a block holds it in the ground.
 */
public abstract class AbstractArrow extends Projectile {
    private static final double GRAVITY = 0.05;
    private static final double DRAG = 0.99;
    private static final double SAMPLE = 0.1;

    public Pickup f_36705_ = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    private boolean crit;
    private boolean shotFromCrossbow;
    private byte pierceLevel;
    private boolean inGround;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        Vec3 eye = shooter.m_146892_();
        m_6034_(eye.f_82479_, eye.f_82480_ - 0.1, eye.f_82481_);
        m_5602_(shooter);
        if (shooter instanceof Player) f_36705_ = Pickup.ALLOWED;
    }

    protected abstract ItemStack m_7941_();

    public boolean m_36795_() { return shotFromCrossbow; }

    public void m_36793_(boolean value) { shotFromCrossbow = value; }

    public boolean m_36792_() { return crit; }

    public void m_36762_(boolean value) { crit = value; }

    public double m_36789_() { return baseDamage; }

    public void m_36781_(double value) { baseDamage = value; }

    public byte m_36796_() { return pierceLevel; }

    public void m_36767_(byte value) { pierceLevel = value; }

    public boolean inGround() { return inGround; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Stuck arrows stay put here; the game's arrows fall once the block holding them is gone.
        if (inGround) return;
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(m_20184_());
        HitResult hit = findHit(from, to);
        if (hit != null && !MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit))) {
            onHit(hit);
            if (m_213877_() || inGround) return;
        }
        m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
        Vec3 v = m_20184_().m_82490_(DRAG);
        // No water drag here; the game slows arrows more in water.
        m_20256_(m_20068_() ? v : v.m_82520_(0, -GRAVITY, 0));
    }

    private void onHit(HitResult hit) {
        if (hit instanceof EntityHitResult entityHit) {
            Entity owner = m_19749_();
            // Crit and pierce level are ignored: the game adds a random bonus for crits and lets
            // piercing arrows pass through.
            float damage = (float) Math.ceil(m_20184_().m_82553_() * baseDamage);
            entityHit.m_82443_().m_6469_(DamageSource.builtin("arrow", this, owner == null ? this : owner), damage);
            // Always removed after the hit; in the game an arrow whose damage fails bounces back
            // instead.
            m_146870_();
        } else {
            Vec3 at = hit.m_82450_();
            m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
            m_20256_(Vec3.f_82478_);
            inGround = true;
        }
    }

    @Nullable
    private HitResult findHit(Vec3 from, Vec3 to) {
        HitResult best = blockHit(from, to);
        double bestDist = best == null ? Double.MAX_VALUE : from.distanceToSqr(best.m_82450_());
        for (LivingEntity e : level.m_45976_(LivingEntity.class, new AABB(from, to).m_82400_(1.0))) {
            // The owner is never hit here; the game lets an arrow hit its owner once it has left
            // the owner's box.
            if (e == m_19749_() || !e.m_6084_() || e.m_5833_()) continue;
            Vec3 at = e.m_20191_().m_82400_(0.3).clip(from, to).orElse(null);
            if (at != null && from.distanceToSqr(at) < bestDist) {
                best = new EntityHitResult(e, at);
                bestDist = from.distanceToSqr(at);
            }
        }
        return best;
    }

    @Nullable
    private BlockHitResult blockHit(Vec3 from, Vec3 to) {
        Vec3 step = to.m_82546_(from);
        int samples = Math.max(1, (int) Math.ceil(step.m_82553_() / SAMPLE));
        for (int i = 1; i <= samples; i++) {
            BlockPos pos = BlockPos.m_274446_(from.m_82549_(step.m_82490_(i / (double) samples)));
            if (!level.m_8055_(pos).isSolid()) continue;
            AABB cell = new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                    pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
            return new BlockHitResult(cell.clip(from, to).orElse(from), face(pos, from, step), pos);
        }
        return null;
    }

    /** The face the path enters the cell by: that of the axis whose slab it enters last. */
    private static Direction face(BlockPos pos, Vec3 from, Vec3 step) {
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] delta = {step.f_82479_, step.f_82480_, step.f_82481_};
        int[] low = {pos.m_123341_(), pos.m_123342_(), pos.m_123343_()};
        Direction[][] faces = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP},
                {Direction.NORTH, Direction.SOUTH}};
        Direction face = Direction.UP;
        double last = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(delta[i]) < 1.0E-9) continue;
            double t = ((delta[i] > 0 ? low[i] : low[i] + 1) - start[i]) / delta[i];
            if (t > last) {
                last = t;
                face = faces[i][delta[i] > 0 ? 0 : 1];
            }
        }
        return face;
    }

    public enum Pickup {
        DISALLOWED, ALLOWED
    }
}
