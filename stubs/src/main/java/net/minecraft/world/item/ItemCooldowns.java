// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Per-item cooldowns, counted in this holder's ticks. */
public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean m_41519_(Item item) { return m_41521_(item, 0.0F) > 0.0F; }

    /** Share of the cooldown still left, 1 at its start and 0 once over. */
    public float m_41521_(Item item, float partialTick) {
        int[] span = cooldowns.get(item);
        if (span == null) return 0.0F;
        float left = span[1] - (tickCount + partialTick);
        return Math.max(0.0F, Math.min(1.0F, left / (span[1] - span[0])));
    }

    public void m_41524_(Item item, int ticks) { cooldowns.put(item, new int[]{tickCount, tickCount + ticks}); }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(span -> span[1] <= tickCount);
    }
}
