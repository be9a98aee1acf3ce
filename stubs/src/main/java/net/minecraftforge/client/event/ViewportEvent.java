// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ViewportEvent extends Event {
    public static class ComputeFov extends ViewportEvent {
        private double fov;

        public ComputeFov(double fov) { this.fov = fov; }

        public double getFOV() { return fov; }

        public void setFOV(double fov) { this.fov = fov; }
    }

    /**
     * Holds only roll; Forge's event also carries yaw and pitch.
     */
    public static class ComputeCameraAngles extends ViewportEvent {
        private float roll;

        public ComputeCameraAngles(float roll) { this.roll = roll; }

        public float getRoll() { return roll; }

        public void setRoll(float roll) { this.roll = roll; }
    }
}
