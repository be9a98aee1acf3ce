// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.projectile.AbstractArrow;

import org.joml.Vector3f;

/** Draws the arrow's texture at the pose's scale. */
public abstract class ArrowRenderer<T extends AbstractArrow> extends EntityRenderer<T> {
    protected ArrowRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        float scale = pose.m_85850_().m_252922_().getScale(new Vector3f()).x;
        buffers.m_6299_(RenderType.entityCutout(m_5478_(entity))).add(String.format("arrow scale=%.1f", scale));
    }
}
