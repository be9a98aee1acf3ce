// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.server.level;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(long seed) { super(false, seed); }

    /**
     * Only logs and returns count; Minecraft returns how many players received them.
     */
    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count,
                       double dx, double dy, double dz, double speed) {
        LOGGER.debug("particles {} x{} at ({}, {}, {})", particle, count, x, y, z);
        return count;
    }

    @Nullable
    public Entity m_8791_(UUID id) {
        for (Entity e : entities()) {
            if (!e.m_213877_() && e.m_20148_().equals(id)) return e;
        }
        return null;
    }
}
