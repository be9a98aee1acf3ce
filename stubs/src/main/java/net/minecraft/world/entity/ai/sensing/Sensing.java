// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Line of sight: no solid block between the two eyes. */
public class Sensing {
    private static final double STEP = 0.2;
    private final Mob mob;

    public Sensing(Mob mob) { this.mob = mob; }

    public boolean m_148306_(Entity other) {
        Vec3 from = mob.m_146892_();
        Vec3 to = other.m_146892_();
        int steps = (int) Math.ceil(Math.sqrt(from.distanceToSqr(to)) / STEP);
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.m_82549_(to.m_82546_(from).m_82490_(i / (double) steps));
            if (mob.m_9236_().m_8055_(BlockPos.m_274446_(p)).isSolid()) return false;
        }
        return true;
    }
}
