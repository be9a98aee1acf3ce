// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.sounds;

/** Sounds the mod plays, named as the mod names them; playing one only logs it. */
public final class SoundEvents {
    public static final SoundEvent f_11738_ = new SoundEvent("f_11738_");
    public static final SoundEvent f_11837_ = new SoundEvent("f_11837_");
    public static final SoundEvent f_11847_ = new SoundEvent("f_11847_");
    public static final SoundEvent f_11852_ = new SoundEvent("f_11852_");
    public static final SoundEvent f_11862_ = new SoundEvent("f_11862_");
    public static final SoundEvent f_11893_ = new SoundEvent("f_11893_");
    public static final SoundEvent f_11983_ = new SoundEvent("f_11983_");
    public static final SoundEvent f_12230_ = new SoundEvent("f_12230_");
    public static final SoundEvent f_12346_ = new SoundEvent("f_12346_");
    public static final SoundEvent f_12376_ = new SoundEvent("f_12376_");
    public static final SoundEvent f_12388_ = new SoundEvent("f_12388_");
    public static final SoundEvent f_12513_ = new SoundEvent("f_12513_");
    public static final SoundEvent f_12517_ = new SoundEvent("f_12517_");
    public static final SoundEvent f_144242_ = new SoundEvent("f_144242_");
    public static final SoundEvent f_144243_ = new SoundEvent("f_144243_");

    private SoundEvents() {}
}
