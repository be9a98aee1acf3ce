// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.entity.ai.control;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

/** Remembers what it was last asked to look at. */
public class LookControl {
    @Nullable private Entity lookAt;

    public void m_24960_(Entity entity, float yawSpeed, float pitchSpeed) { lookAt = entity; }

    @Nullable
    public Entity lookAt() { return lookAt; }
}
