package com.pelrevel.crossbowpath.client;

import com.pelrevel.crossbowpath.CrossbowPath;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Floating damage numbers, drawn each RenderLevelStage.AFTER_PARTICLES.
 *
 * The pop animation is client-local: each entry has its own age + velocity,
 * we just advance everyone on a client tick. At most MAX entries are kept;
 * the oldest is dropped when a new one arrives at the limit.
 *
 * Each number is billboarded so it faces the camera regardless of where
 * the shooter/target stand.
 */
@Mod.EventBusSubscriber(modid = CrossbowPath.MODID, value = Dist.CLIENT)
public final class DamageNumberRenderer {

    // Ticks a number stays alive. 20 ticks == 1s.
    private static final int LIFE_TICKS = 20;
    // Initial upward velocity per tick.
    private static final double UP = 0.14;
    // Gravity slowly pulls the number back down.
    private static final double GRAVITY = 0.011;
    // Horizontal wobble picked once at spawn so numbers splay apart.
    private static final double SPREAD = 0.05;
    // Base glyph scale, multiplied by each entry's own scale.
    private static final float SCALE = 0.022F;
    /**
     * Only the low 24 bits are used; onRenderLevel ORs alpha into the top byte.
     */
    public static final int BLEED_COLOR     = 0xFF5555;

    /**
     * POPS is append-only, so index 0 is always the oldest entry.
     */
    private static final int MAX = 128;
    private static final List<Pop> POPS = new ArrayList<>();
    private static final Random RNG = new Random();

    private static final class Pop {
        final double x, y, z;
        final double vx, vz;
        final String text;
        final int color;
        final float scale;
        int age;
        Pop(double x, double y, double z, double vx, double vz,
            String text, int color, float scale) {
            this.x = x; this.y = y; this.z = z;
            this.vx = vx; this.vz = vz;
            this.text = text;
            this.color = color;
            this.scale = scale;
        }
    }

    public static void add(double x, double y, double z,
                           int amount, int color, boolean plus, float scale) {
        // Removing from the front of an ArrayList shifts every element; at 128 entries the cost
        // stays small.
        if (POPS.size() >= MAX) POPS.remove(0);
        // Sideways drift is drawn from [-0.025, 0.025) per tick on each horizontal axis. With plus
        // set, the text reads like "+7".
        POPS.add(new Pop(x, y, z,
                (RNG.nextDouble() - 0.5) * SPREAD,
                (RNG.nextDouble() - 0.5) * SPREAD,
                (plus ? "+" : "") + amount, color, scale));
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Leaving the world discards all numbers.
        if (mc.f_91073_ == null) { POPS.clear(); return; }
        if (mc.m_91104_()) return;
        Iterator<Pop> it = POPS.iterator();
        while (it.hasNext()) {
            Pop p = it.next();
            p.age++;
            // An entry lives for 20 ticks and is removed on the tick its age reaches 20.
            if (p.age >= LIFE_TICKS) it.remove();
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        if (POPS.isEmpty()) return;

        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;
        Camera camera = event.getCamera();
        Vec3 cam = camera.m_90583_();
        float partial = event.getPartialTick();

        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();

        for (Pop p : POPS) {
            double t = p.age + partial;
            // Guards the frame between an entry reaching its limit in time and the next tick
            // removing it.
            if (t > LIFE_TICKS) continue;
            double px = p.x + p.vx * t;
            double pz = p.z + p.vz * t;
            // Ballistic arc: the peak comes near t = UP / GRAVITY ≈ 12.7 ticks at about 0.89
            // blocks; at t = 20 the number sits 0.6 above spawn.
            double py = p.y + UP * t - 0.5 * GRAVITY * t * t;

            // Fully opaque for the first 60% of life, then fade out
            // linearly over the final 40%.
            float life = (float) (t / LIFE_TICKS);
            float alpha = 1.0F - life;
            // The 2.5 factor keeps alpha clamped at 1 until life reaches 0.6 (t = 12). At t = 16
            // it is 0.5, about 127.
            int a = (int) (Math.min(1.0F, alpha * 2.5F) * 255.0F);
            // Near-invisible frames are skipped; this happens only once t passes about 19.75.
            if (a < 8) continue;
            // p.color must fit in 24 bits, or its upper bits merge with the alpha byte.
            int colour = (a << 24) | p.color;

            pose.m_85836_();
            // Translation is relative to the camera because the pose stack is camera-centred at
            // this stage.
            pose.m_85837_(px - cam.f_82479_, py - cam.f_82480_, pz - cam.f_82481_);
            // Billboard: rotate so the font's glyph plane faces the camera.
            pose.m_252781_(camera.m_253121_());
            float s = SCALE * p.scale;
            // Invert Y so the text isn't drawn upside-down from the camera's
            // perspective (Minecraft's font is rendered +Y down).
            pose.m_85841_(-s, -s, s);

            float widthOffset = -font.m_92895_(p.text) / 2.0F;
            font.m_271703_(p.text, widthOffset, 0.0F, colour, false,
                    pose.m_85850_().m_252922_(), buffers, Font.DisplayMode.NORMAL,
                    0, 0xF000F0);
            pose.m_85849_();
        }

        // Called once after the loop, so every number in the frame goes through the same buffer
        // source.
        buffers.m_109911_();
    }

    private DamageNumberRenderer() {}
}
