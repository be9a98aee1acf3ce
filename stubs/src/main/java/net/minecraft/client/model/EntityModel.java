// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.Entity;

/** A model pass is recorded with the model's name and alpha. */
public class EntityModel<T extends Entity> {
    private final String name;

    public EntityModel(String name) { this.name = name; }

    public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay,
                        float red, float green, float blue, float alpha) {
        consumer.add(String.format("model %s alpha=%.2f", name, alpha));
    }
}
