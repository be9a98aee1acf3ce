// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Walks at the target while it has one. */
public class MeleeAttackGoal extends Goal {
    private final Mob mob;
    private final double speed;

    public MeleeAttackGoal(Mob mob, double speed, boolean followEvenIfNotSeen) {
        this.mob = mob;
        this.speed = speed;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public void m_8037_() { mob.m_21573_().m_5624_(mob.m_5448_(), speed); }
}
