// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.core.particles;

/** Particles the mod sends, named as the mod names them; sending one only logs it. */
public final class ParticleTypes {
    public static final ParticleOptions f_123747_ = new ParticleOptions("f_123747_");
    public static final ParticleOptions f_123750_ = new ParticleOptions("f_123750_");
    public static final ParticleOptions f_123759_ = new ParticleOptions("f_123759_");
    public static final ParticleOptions f_123760_ = new ParticleOptions("f_123760_");
    public static final ParticleOptions f_123767_ = new ParticleOptions("f_123767_");
    public static final ParticleOptions f_123789_ = new ParticleOptions("f_123789_");
    public static final ParticleOptions f_123796_ = new ParticleOptions("f_123796_");
    public static final ParticleOptions f_123810_ = new ParticleOptions("f_123810_");

    private ParticleTypes() {}
}
