// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public class Camera {
    private final Vec3 position;
    private final Quaternionf rotation;

    public Camera(Vec3 position, Quaternionf rotation) {
        this.position = position;
        this.rotation = rotation;
    }

    public Vec3 m_90583_() { return position; }

    public Quaternionf m_253121_() { return rotation; }
}
