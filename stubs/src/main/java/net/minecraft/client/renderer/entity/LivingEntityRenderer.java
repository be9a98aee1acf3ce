// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** Draws the model with its texture, then each of its layers. */
public class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    private final M model;
    private final ResourceLocation texture;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, ResourceLocation texture) {
        super(context);
        this.model = model;
        this.texture = texture;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); }

    @Override
    public M m_7200_() { return model; }

    @Override
    public ResourceLocation m_5478_(T entity) { return texture; }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        // Always full colour with no overlay here, unlike the game, which tints hurt entities and
        // fades invisible ones.
        model.m_7695_(pose, buffers.m_6299_(RenderType.entityCutout(m_5478_(entity))), light,
                OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        for (RenderLayer<T, M> layer : layers) {
            // Limb and head angles are passed as zero here, unlike the game, which computes them.
            layer.m_6494_(pose, buffers, light, entity, 0, 0, partialTick, entity.tickCount + partialTick, 0, 0);
        }
    }
}
