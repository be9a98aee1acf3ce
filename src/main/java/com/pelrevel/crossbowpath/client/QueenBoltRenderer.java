/*
 * Draws the Queen Bolt through the inherited arrow renderer, using the vanilla arrow texture and
 * enlarged by QueenBolt.SCALE on all three axes. The static handler registers this class's
 * constructor as the bolt's renderer factory on the mod event bus.
 */
package com.pelrevel.crossbowpath.client;

import com.pelrevel.crossbowpath.CrossbowPath;
import com.pelrevel.crossbowpath.ModEntities;
import com.pelrevel.crossbowpath.QueenBolt;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renders the Queen Bolt as a scaled-up arrow (3× vanilla). Vanilla's
 * arrow texture is reused.
 */
@Mod.EventBusSubscriber(modid = CrossbowPath.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class QueenBoltRenderer extends ArrowRenderer<QueenBolt> {

    /**
     * A path with no namespace resolves to the game's own arrow texture.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("textures/entity/projectiles/arrow.png");

    public QueenBoltRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public ResourceLocation m_5478_(QueenBolt entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(QueenBolt entity, float yaw, float partial, PoseStack pose, MultiBufferSource buffer, int light) {
        // Pushing first confines the scale to this bolt. The pop after drawing restores the pose,
        // so entities drawn later render unscaled.
        pose.m_85836_();
        // 3× overall scale.
        pose.m_85841_(QueenBolt.SCALE, QueenBolt.SCALE, QueenBolt.SCALE);
        super.m_7392_(entity, yaw, partial, pose, buffer, light);
        pose.m_85849_();
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference serves as the factory that receives the renderer context.
        event.registerEntityRenderer(ModEntities.QUEEN_BOLT.get(), QueenBoltRenderer::new);
    }
}
