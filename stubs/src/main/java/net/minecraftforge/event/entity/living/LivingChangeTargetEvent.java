// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraftforge.event.entity.living;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;

/**
 * Has no original target or target type, unlike Forge.
 */
public class LivingChangeTargetEvent extends LivingEvent {
    @Nullable private LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity entity, @Nullable LivingEntity newTarget) {
        super(entity);
        this.newTarget = newTarget;
    }

    @Nullable
    public LivingEntity getNewTarget() { return newTarget; }

    public void setNewTarget(@Nullable LivingEntity target) { newTarget = target; }
}
