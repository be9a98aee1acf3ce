// Part of the stand-in for Minecraft and Forge (not the game).
package standin;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;

import org.joml.Quaternionf;

/**
 * The game's loop over one level with one player, whose in-process client (as in single-player)
 * shares the level: each tick the server ticks, then the client ticks (taking the player's place
 * and held items, as the game's sync does) and draws one frame.
 */
public final class GameLoop {
    public static final double BASE_FOV = 70.0;
    private static final int FLOOR_RADIUS = 24;
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;
    private static final int FULL_BRIGHT = 0xF000F0;

    private final ServerLevel level;
    private final ServerPlayer player;
    private double fov = BASE_FOV;
    private float roll;
    @Nullable private GuiGraphics gui;

    /** Opens a level with a stone floor whose top is y = 0, the player at the origin facing +z. */
    public GameLoop(long seed) {
        level = new ServerLevel(seed);
        for (int x = -FLOOR_RADIUS; x <= FLOOR_RADIUS; x++) {
            for (int z = -FLOOR_RADIUS; z <= FLOOR_RADIUS; z++) {
                level.m_7731_(new BlockPos(x, -1, z), Blocks.STONE.m_49966_(), 3);
            }
        }
        player = new ServerPlayer(level, UUID.randomUUID());
        level.m_7967_(player);
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = level;
        mc.f_91074_ = new LocalPlayer(level, player.m_20148_());
    }

    public ServerLevel level() { return level; }

    public ServerPlayer player() { return player; }

    public double fov() { return fov; }

    public float roll() { return roll; }

    @Nullable
    public GuiGraphics gui() { return gui; }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (Entity e : level.entities()) {
            if (e instanceof Player p && !p.m_213877_()) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
                p.m_8119_();
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            }
        }
        for (Entity e : level.entities()) {
            if (!(e instanceof Player) && !e.m_213877_()) e.m_8119_();
        }
        for (Entity e : level.entities()) {
            if (e instanceof Player p) p.m_36335_().tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        level.removeRemoved();
        level.advanceTime();
        clientTick();
    }

    private void clientTick() {
        Minecraft mc = Minecraft.m_91087_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    player.m_146908_(), player.m_146909_());
            mc.f_91074_.m_8061_(EquipmentSlot.MAINHAND, player.m_21205_());
            mc.f_91074_.m_8061_(EquipmentSlot.OFFHAND, player.m_21206_());
            mc.f_91074_.m_36335_().tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        if (mc.f_91074_ != null) frame(mc, mc.f_91074_);
    }

    /** One frame: the view, the entities with their layers, the level stage, then the GUI. */
    private void frame(Minecraft mc, LocalPlayer viewer) {
        float partial = mc.m_91296_();
        // Each frame starts from a fixed 70 degrees; the game starts from the player's FOV
        // setting.
        ViewportEvent.ComputeFov fovEvent = new ViewportEvent.ComputeFov(BASE_FOV);
        MinecraftForge.EVENT_BUS.post(fovEvent);
        fov = fovEvent.getFOV();
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(0.0F);
        MinecraftForge.EVENT_BUS.post(angles);
        roll = angles.getRoll();

        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        buffers.clear();
        Vec3 eye = viewer.m_146892_();
        for (Entity e : level.entities()) {
            EntityRenderer<Entity> renderer = mc.m_91290_().m_114382_(e);
            if (renderer == null || e.m_20148_().equals(viewer.m_20148_())) continue;
            PoseStack pose = new PoseStack();
            pose.m_85837_(e.m_20185_() - eye.f_82479_, e.m_20186_() - eye.f_82480_, e.m_20189_() - eye.f_82481_);
            // Every entity gets FULL_BRIGHT light, where the game uses the light at the entity's
            // position.
            renderer.m_7392_(e, e.m_146908_(), partial, pose, buffers, FULL_BRIGHT);
        }
        buffers.m_109911_();
        Camera camera = new Camera(eye, new Quaternionf().rotationYXZ(
                (float) Math.toRadians(-viewer.m_146908_()), (float) Math.toRadians(viewer.m_146909_()), 0.0F));
        // The stage gets an empty pose stack; the game's carries the camera rotation.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES,
                new PoseStack(), camera, partial));
        // The GUI size is fixed here; the game takes it from the scaled window.
        gui = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(gui, partial));
    }

    /** Closes the level: LevelEvent.Unload, and the client logs out and leaves it. */
    public void close() {
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = null;
        mc.f_91074_ = null;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
