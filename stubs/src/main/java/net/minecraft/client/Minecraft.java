// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.level.Level;

/** The in-process client: its level (the server's own, as in single-player) and its player. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable public Level f_91073_;
    @Nullable public LocalPlayer f_91074_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    public static Minecraft m_91087_() { return INSTANCE; }

    /** The in-process client never pauses. */
    public boolean m_91104_() { return false; }

    /** One frame is drawn per tick, right at the tick. */
    public float m_91296_() { return 0.0F; }

    public RenderBuffers m_91269_() { return renderBuffers; }

    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
}
