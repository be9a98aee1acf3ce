package com.pelrevel.crossbowpath.client;

import com.pelrevel.crossbowpath.CrossbowPath;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Short local FOV punch + lateral roll kick.
 *
 * Timing: a fresh {@link #trigger()} resets the age counter, and a single
 * quadratic decay envelope (peak at age 0, zero at age RUSH_TICKS) scales
 * both the FOV multiplier and the camera-angles roll. Overlapping triggers
 * restart the envelope rather than stacking.
 */
@Mod.EventBusSubscriber(modid = CrossbowPath.MODID, value = Dist.CLIENT)
public final class AdrenalineRush {

    private static final int RUSH_TICKS = 50;
    // Extra FOV fraction at peak — 0.18 ≈ 18 % wider.
    private static final double FOV_PUNCH = 0.18;
    // Camera roll amplitude at peak in degrees.
    private static final float ROLL_DEGREES = 2.4F;
    // Roll oscillation frequency (radians per tick).
    private static final float ROLL_SPEED = 0.85F;
    /**
     * -1 means idle; 0..49 means the envelope is running.
     */
    private static int age = -1;

    public static void trigger() {
        age = 0;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (age < 0) return;
        Minecraft mc = Minecraft.m_91087_();
        // Leaving the world cancels a running rush.
        if (mc.f_91073_ == null) { age = -1; return; }
        // While paused, age holds still, so the effect resumes where it stopped.
        if (mc.m_91104_()) return;
        age++;
        if (age >= RUSH_TICKS) age = -1;
    }

    private static float strength() {
        if (age < 0) return 0.0F;
        // Example: age 10 plus 0.5 gives t = 0.21, left = 0.79 and strength about 0.62.
        float t = (age + Minecraft.m_91087_().m_91296_()) / RUSH_TICKS;
        if (t >= 1.0F) return 0.0F;
        // Quadratic decay — front-loaded with a long tail.
        float left = 1.0F - t;
        return left * left;
    }

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        float s = strength();
        if (s <= 0.0F) return;
        // Multiply FOV by more than 1, widening the view at the peak.
        double mult = 1.0 + FOV_PUNCH * s;
        event.setFOV(event.getFOV() * mult);
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        float s = strength();
        if (s <= 0.0F) return;
        float t = age + Minecraft.m_91087_().m_91296_();
        // sin(t * 0.85) repeats about every 7.4 ticks; the amplitude shrinks with the same
        // envelope as the FOV.
        float roll = (float) Math.sin(t * ROLL_SPEED) * ROLL_DEGREES * s;
        event.setRoll(event.getRoll() + roll);
    }

    private AdrenalineRush() {}
}
