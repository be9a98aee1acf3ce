// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;

/** Shoots at the target every interval while it is seen. */
public class RangedBowAttackGoal extends Goal {
    private final AbstractSkeleton mob;
    private final int interval;
    private int cooldown;

    public RangedBowAttackGoal(AbstractSkeleton mob, double speed, int interval, float radius) {
        this.mob = mob;
        this.interval = interval;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        if (--cooldown <= 0 && mob.m_21574_().m_148306_(target)) {
            mob.m_6504_(target, 1.0F);
            cooldown = interval;
        }
    }
}
