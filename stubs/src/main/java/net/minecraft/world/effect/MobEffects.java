// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.effect;

/**
 * Effects here hold only a name and do nothing, unlike Minecraft's.
 */
public final class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect("speed");
    public static final MobEffect f_19597_ = new MobEffect("slowness");
    public static final MobEffect f_19600_ = new MobEffect("strength");
    public static final MobEffect f_19605_ = new MobEffect("regeneration");
    public static final MobEffect f_19606_ = new MobEffect("resistance");
    public static final MobEffect f_19607_ = new MobEffect("fire_resistance");
    public static final MobEffect f_19611_ = new MobEffect("night_vision");
    public static final MobEffect f_19617_ = new MobEffect("absorption");
    public static final MobEffect f_19621_ = new MobEffect("luck");

    private MobEffects() {}
}
