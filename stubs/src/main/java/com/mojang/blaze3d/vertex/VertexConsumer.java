// Part of the stand-in for Minecraft and Forge (not the game).
package com.mojang.blaze3d.vertex;

/** Takes what is drawn; here a line describing it is recorded. */
public interface VertexConsumer {
    void add(String drawn);
}
