/*
 * Adds a flash overlay to living entities on the client. Each frame, the layer asks QueenFlash for
 * an alpha. When that alpha is visible, it draws the entity's model again with a white texture at
 * full brightness, tinted only by the alpha. When the layers event fires on the mod bus, the layer
 * is attached to every living renderer found for a registered entity type and to each skin
 * renderer.
 */
package com.pelrevel.crossbowpath.client;

import com.pelrevel.crossbowpath.CrossbowPath;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = CrossbowPath.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class QueenFlashLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    /**
     * Texture used for the second draw; the colour tint stays 1.0 and alpha is the only value that
     * changes.
     */
    private static final ResourceLocation WHITE =
            new ResourceLocation(CrossbowPath.MODID, "textures/entity/queen_flash.png");

    public QueenFlashLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffer, int packedLight, T entity,
                       float limbSwing, float limbSwingAmount, float partialTick,
                       float ageInTicks, float netHeadYaw, float headPitch) {
        float alpha = QueenFlash.alphaFor(entity, partialTick);
        // Alphas of 0.02 or less skip the draw, so near-invisible flashes cost nothing; 0.02 is
        // skipped, 0.03 is drawn.
        if (alpha <= 0.02F) return;
        VertexConsumer cons = buffer.m_6299_(RenderType.m_110473_(WHITE));
        // 15728880 is full-bright packed light
        this.m_117386_().m_7695_(pose, cons, 15728880,
                OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, alpha);
    }

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // Every registered entity type is tried; attach filters out those without a living
        // renderer. The dispatcher's map is read, as getRenderer casts to a living renderer.
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            attach(event.getContext().m_174022_().f_114362_.get(type));
        }
        // Skin renderers are looked up by skin name rather than through the type map, so they need
        // this separate pass.
        for (String skin : event.getSkins()) {
            attach(event.getSkin(skin));
        }
    }

    /**
     * Takes Object because both lookups feed it. A null from a type with no renderer fails the
     * instanceof test and is ignored.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void attach(Object renderer) {
        if (renderer instanceof LivingEntityRenderer living) {
            // Raw, because the renderer's generic types are unknown here.
            living.m_115326_(new QueenFlashLayer<>(living));
        }
    }
}
