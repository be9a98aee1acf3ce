// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {

    public abstract boolean m_8036_();

    public boolean m_8045_() { return m_8036_(); }

    public void m_8056_() {}

    public void m_8041_() {}

    public void m_8037_() {}

    public boolean m_183429_() { return false; }

    /** The stand-in's selector runs every goal it can; it does not arbitrate by flags. */
    public void m_7021_(EnumSet<Flag> flags) {}

    public enum Flag {
        MOVE, LOOK
    }
}
