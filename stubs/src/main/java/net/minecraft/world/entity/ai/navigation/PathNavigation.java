// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Remembers where it was last asked to go; no path finding. */
public class PathNavigation {
    @Nullable private Vec3 target;

    public boolean m_5624_(Entity entity, double speed) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        return true;
    }

    public void m_26573_() { target = null; }

    @Nullable
    public Vec3 target() { return target; }
}
