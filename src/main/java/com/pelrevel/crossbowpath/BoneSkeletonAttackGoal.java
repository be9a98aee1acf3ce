/*
 * Drives a skeleton's combat. Each m_8037_ call turns it toward its current target, counts ticks
 * without sight, moves to stay between RETREAT_DISTANCE and APPROACH_DISTANCE, and fires through
 * m_6504_ once the cooldown runs out with the target in view. m_8036_ and m_8045_ share one
 * condition, so the goal runs exactly while a target exists and passes m_6084_. m_8056_ sets a
 * 15-tick first delay, and m_8041_ stops pathing and zeroes the cooldown.
 */
package com.pelrevel.crossbowpath;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.AbstractSkeleton;

/**
 * 骸骨骷髅的 AI 目标：替换骷髅原本的攻击目标。
 */
public class BoneSkeletonAttackGoal extends Goal {
    private final AbstractSkeleton skeleton;
    private int attackCooldown = 0;
    private int blindTicks = 0;

    private static final double APPROACH_DISTANCE = 15.0;
    private static final double RETREAT_DISTANCE = 5.0;
    private static final int ATTACK_INTERVAL = 30; // 1.5s at 20 TPS
    private static final double SPEED = 1.0;

    public BoneSkeletonAttackGoal(AbstractSkeleton skeleton) {
        this.skeleton = skeleton;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.skeleton.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        return this.m_8036_();
    }

    @Override
    public void m_8056_() {
        this.attackCooldown = 15; // initial delay
        this.blindTicks = 0;
    }

    @Override
    public void m_8041_() {
        this.skeleton.m_21573_().m_26573_();
        this.attackCooldown = 0;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.skeleton.m_5448_();
        if (target == null) {
            return;
        }

        // 面向目标
        this.skeleton.m_21563_().m_24960_(target, 30.0F, 30.0F);

        // 视线检查
        boolean canSee = this.skeleton.m_21574_().m_148306_(target);
        if (canSee) {
            this.blindTicks = 0;
        } else {
            this.blindTicks++;
        }

        double dist = this.skeleton.m_20270_(target);

        // 移动逻辑：保持射程
        if (dist > APPROACH_DISTANCE || !canSee) {
            // 接近目标或视线受阻时寻路
            this.skeleton.m_21573_().m_5624_(target, SPEED);
        } else if (dist < RETREAT_DISTANCE) {
            // 太近了后退，保持距离
            double dx = this.skeleton.m_20185_() * 2 - target.m_20185_();
            double dz = this.skeleton.m_20189_() * 2 - target.m_20189_();
            this.skeleton.m_21573_().m_26519_(dx, this.skeleton.m_20186_(), dz, SPEED);
        } else {
            // 保持在射程内，停下来
            this.skeleton.m_21573_().m_26573_();
        }

        // 攻击逻辑
        if (--this.attackCooldown <= 0) {
            if (canSee && this.blindTicks == 0) {
                // 射弹射击
                // r：射击力度 0.1~1.0，距离越远力度越大
                float r = (float)Math.min(1.0, dist / APPROACH_DISTANCE);
                this.skeleton.m_6504_(target, Math.max(0.1F, r));
                this.attackCooldown = ATTACK_INTERVAL;
            }
        }
    }
}
