// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Starts with a bow goal and a melee goal; its ranged attack shoots an arrow at the target. */
public class AbstractSkeleton extends Monster {
    public AbstractSkeleton(EntityType<? extends AbstractSkeleton> type, Level level) {
        super(type, level);
        f_21345_.m_25352_(4, new RangedBowAttackGoal(this, 1.0, 20, 15.0F));
        f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.2, false));
    }

    public void m_6504_(LivingEntity target, float power) {
        Arrow arrow = new Arrow(level, this);
        Vec3 aim = target.m_20191_().m_82399_().m_82546_(arrow.m_20182_());
        arrow.m_6686_(aim.f_82479_, aim.f_82480_ + aim.m_165924_() * 0.2, aim.f_82481_, 1.6F * power, 0.0F);
        level.m_7967_(arrow);
    }
}
