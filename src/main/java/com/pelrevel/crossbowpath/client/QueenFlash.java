package com.pelrevel.crossbowpath.client;

import com.pelrevel.crossbowpath.CrossbowPath;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side, per-entity transient flash used by the Queen Bolt mark.
 * {@link #start} registers a fuse length for an entity; this class
 * interpolates the blink period over the fuse and counts it down.
 *
 * The blink period shortens from PERIOD_SLOW to PERIOD_FAST as the fuse
 * runs out, and each blink decays quadratically so it doesn't hard-pop.
 */
@Mod.EventBusSubscriber(modid = CrossbowPath.MODID, value = Dist.CLIENT)
public final class QueenFlash {

    private static final float PERIOD_SLOW = 10.0F;   // at start of fuse
    private static final float PERIOD_FAST = 2.5F;    // at end of fuse
    private static final float PEAK       = 0.85F;

    /**
     * Keyed by entity id only. Entries outlive the entity until the fuse runs out or logout clears
     * them.
     */
    private static final Map<Integer, State> ACTIVE = new HashMap<>();

    private static final class State {
        final int total;
        int left;
        State(int total) { this.total = total; this.left = total; }
    }

    private QueenFlash() {}

    public static void start(int entityId, int fuseTicks) {
        // A repeat call for the same id restarts the fuse. Zero or negative lengths become 1.
        ACTIVE.put(entityId, new State(Math.max(1, fuseTicks)));
    }

    /** Blink alpha [0,PEAK] this render frame for the given entity. */
    public static float alphaFor(Entity entity, float partialTick) {
        State s = ACTIVE.get(entity.m_19879_());
        if (s == null) return 0.0F;
        // Subtracting the partial tick keeps blinking smooth between client ticks.
        float left = Math.max(0.0F, s.left - partialTick);
        float elapsed = s.total - left;
        // Progress through fuse drives how fast we blink.
        float t = Mth.m_14036_(elapsed / s.total, 0.0F, 1.0F);
        // The period moves from 10 ticks at t = 0 to 2.5 at t = 1. With total 40 and elapsed 10.5,
        // t ≈ 0.26 and the period is about 8.0.
        float period = Mth.m_14179_(t, PERIOD_SLOW, PERIOD_FAST);
        // Sawtooth blink phase with quadratic decay.
        float phase = (elapsed % period) / period;
        float raw = 1.0F - phase;
        return PEAK * raw * raw;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (ACTIVE.isEmpty()) return;
        if (Minecraft.m_91087_().m_91104_()) return;
        // Decrements first, so an entry lives exactly total ticks; removal happens on the tick
        // left reaches 0.
        ACTIVE.entrySet().removeIf(entry -> --entry.getValue().left <= 0);
    }

    @SubscribeEvent
    public static void onLoggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ACTIVE.clear();
    }
}
