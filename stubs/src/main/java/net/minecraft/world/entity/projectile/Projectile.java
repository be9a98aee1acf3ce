// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    @Nullable private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    @Nullable
    public Entity m_19749_() { return owner; }

    public void m_5602_(@Nullable Entity owner) { this.owner = owner; }

    /** Sets the motion along (x, y, z) at the given speed and faces that way; no spread. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 motion = new Vec3(x, y, z).m_82541_().m_82490_(velocity);
        m_20256_(motion);
        m_146922_((float) Math.toDegrees(Math.atan2(motion.f_82479_, motion.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(motion.f_82480_, motion.m_165924_())));
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }
}
