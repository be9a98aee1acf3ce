/*
 * Fixed stats for each crossbow variant, held as enum constants that carry an id, rarity, combat
 * numbers, optional sounds and text colours, a CrossbowSpecial behaviour, a DescStyle and a
 * cooldown. The constructor sets every field once, and the instance methods only derive answers
 * from them. Charge timing comes from quickCharge through chargeTicks, and both percentage methods
 * build on it. byName turns a stored constant name back into a tier.
 */
package com.pelrevel.crossbowpath;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Rarity;

public enum CrossbowTier {

    /**
     * Arguments follow the constructor order: id, rarity, damage, durability, quickCharge,
     * piercing, multishot, fireSeconds, slownessTicks, slownessAmplifier, hitSound,
     * hitSoundVolume, shootSound, special, tipColor, holdTicks, legendary, nameColor, descStyle,
     * cooldownTicks.
     */
    CRYSTAL("crystal_crossbow", Rarity.COMMON, 10.0F, 400, 0, 0, false, 0, 80, 1,
            SoundEvents.f_144242_, 1.5F, null, CrossbowSpecial.NONE, ChatFormatting.GRAY, 10, false, null, DescStyle.DEFAULT, 0),
    STEEL("steel_crossbow", Rarity.COMMON, 13.0F, 600, 0, 0, false, 0, 0, 0, null, 1.0F, null, CrossbowSpecial.NONE, ChatFormatting.GRAY, 10, false, null, DescStyle.DEFAULT, 0),
    BONE("bone_crossbow", Rarity.COMMON, 10.0F, 350, 2, 0, false, 0, 0, 0, null, 1.0F, null, CrossbowSpecial.NONE, ChatFormatting.GRAY, 0, false, null, DescStyle.DEFAULT, 0),
    FLAME("flame_crossbow", Rarity.COMMON, 11.0F, 450, 0, 0, false, 10, 0, 0, null, 1.0F, null, CrossbowSpecial.NONE, ChatFormatting.GRAY, 10, false, null, DescStyle.DEFAULT, 0),
    UNDEAD("undead_crossbow", Rarity.EPIC, 12.0F, 900, 0, 0, false, 0, 0, 0, SoundEvents.f_12388_, 1.2F, null, CrossbowSpecial.UNDEAD, ChatFormatting.RED, 10, false, null, DescStyle.DEFAULT, 0),
    GALE("gale_crossbow", Rarity.EPIC, 7.0F, 850, 0, 0, false, 0, 0, 0, null, 1.0F, SoundEvents.f_12517_, CrossbowSpecial.GALE, ChatFormatting.AQUA, 10, false, null, DescStyle.DEFAULT, 0),
    /**
     * GOLDEN is the only AUTOLOAD tier, so autoReloads is true for it alone.
     */
    GOLDEN("golden_crossbow", Rarity.EPIC, 5.0F, 64, 0, 0, false, 0, 0, 0, null, 1.0F, null, CrossbowSpecial.AUTOLOAD, ChatFormatting.YELLOW, 0, false, null, DescStyle.DEFAULT, 20),
    ENDER("ender_crossbow", Rarity.RARE, 8.0F, 500, 0, 0, false, 0, 0, 0, null, 1.0F, null, CrossbowSpecial.ENDER, null, 10, false, ChatFormatting.DARK_PURPLE, DescStyle.DEFAULT, 0),
    LICH("lich_crossbow", Rarity.EPIC, 12.0F, 1400, 0, 0, false, 0, 0, 0, SoundEvents.f_12388_, 1.2F, null, CrossbowSpecial.LICH, ChatFormatting.DARK_RED, 10, true, ChatFormatting.GOLD, DescStyle.SWAP_ORDER, 1200),
    TEMPEST("tempest_crossbow", Rarity.EPIC, 9.0F, 1300, 0, 0, false, 0, 0, 0, null, 1.0F, SoundEvents.f_12517_, CrossbowSpecial.TEMPEST, ChatFormatting.DARK_PURPLE, 10, true, ChatFormatting.GOLD, DescStyle.SWAP_COLOR, 0),
    FRENZY("frenzy_crossbow", Rarity.EPIC, 7.0F, 1200, 0, 0, false, 0, 0, 0, null, 1.0F, null, CrossbowSpecial.FRENZY, null, 10, true, ChatFormatting.GOLD, DescStyle.DEFAULT, 0),
    HEAL("heal_crossbow", Rarity.RARE, 0.0F, 500, 0, 0, false, 0, 0, 0, null, 1.0F, null, CrossbowSpecial.HEAL, ChatFormatting.LIGHT_PURPLE, 10, false, ChatFormatting.LIGHT_PURPLE, DescStyle.SWAP_COLOR, 0),
    EMPOWER("empower_crossbow", Rarity.RARE, 0.0F, 300, 0, 0, false, 0, 0, 0, null, 1.0F, null, CrossbowSpecial.EMPOWER, ChatFormatting.YELLOW, 10, false, ChatFormatting.YELLOW, DescStyle.SWAP_COLOR, 0),
    SHIELD("shield_crossbow", Rarity.EPIC, 9.0F, 700, 0, 0, false, 0, 0, 0, null, 1.0F, null, CrossbowSpecial.SHIELD, ChatFormatting.AQUA, 10, false, ChatFormatting.BLUE, DescStyle.DEFAULT, 600),
    /**
     * The negative quickCharge lengthens charging to 25 - 5 * -5 = 50 ticks. QUEEN is also the
     * only tier for which autoFires is false.
     */
    QUEEN("queen_crossbow", Rarity.RARE, 6.0F, 600, -5, 0, false, 0, 0, 0, null, 1.0F, null, CrossbowSpecial.QUEEN, ChatFormatting.RED, 0, false, ChatFormatting.RED, DescStyle.DEFAULT, 0);

    public final String id;
    public final Rarity rarity;
    public final float damage;
    public final int durability;
    /**
     * Zero means the base 25-tick charge; each point takes off 5 ticks, and negative values add
     * time.
     */
    public final int quickCharge;
    public final int piercing;
    public final boolean multishot;
    /**
     * Only FLAME sets this (10). FrenzyVolley applies it to each copied bolt when it is above
     * zero.
     */
    public final int fireSeconds;
    public final int slownessTicks;
    public final int slownessAmplifier;
    @Nullable
    public final SoundEvent hitSound;
    public final float hitSoundVolume;
    @Nullable
    public final SoundEvent shootSound;
    public final CrossbowSpecial special;
    @Nullable
    public final ChatFormatting tipColor;
    public final int holdTicks;
    public final boolean legendary;
    @Nullable
    public final ChatFormatting nameColor;
    public final DescStyle descStyle;
    /**
     * Zero for every tier except GOLDEN (20), SHIELD (600) and LICH (1200).
     */
    public final int cooldownTicks;

    CrossbowTier(String id, Rarity rarity, float damage, int durability, int quickCharge, int piercing,
                 boolean multishot, int fireSeconds, int slownessTicks, int slownessAmplifier,
                 @Nullable SoundEvent hitSound, float hitSoundVolume, @Nullable SoundEvent shootSound,
                 CrossbowSpecial special, @Nullable ChatFormatting tipColor, int holdTicks,
                 boolean legendary, @Nullable ChatFormatting nameColor, DescStyle descStyle, int cooldownTicks) {
        this.id = id;
        this.rarity = rarity;
        this.damage = damage;
        this.durability = durability;
        this.quickCharge = quickCharge;
        this.piercing = piercing;
        this.multishot = multishot;
        this.fireSeconds = fireSeconds;
        this.slownessTicks = slownessTicks;
        this.slownessAmplifier = slownessAmplifier;
        this.hitSound = hitSound;
        this.hitSoundVolume = hitSoundVolume;
        this.shootSound = shootSound;
        this.special = special;
        this.tipColor = tipColor;
        this.holdTicks = holdTicks;
        this.legendary = legendary;
        this.nameColor = nameColor;
        this.descStyle = descStyle;
        this.cooldownTicks = cooldownTicks;
    }

    /**
     * True for the legendary tiers (LICH, TEMPEST, FRENZY) and for any tier whose special reports
     * support.
     */
    public boolean hasWeaponDesc() {
        return legendary || special.isSupport();
    }

    public boolean autoReloads() {
        return special == CrossbowSpecial.AUTOLOAD;
    }

    /**
     * BONE, with quickCharge 2, gets 25 - 10 = 15 ticks. The zero branch gives the same 25 that
     * the formula would.
     */
    public int chargeTicks() {
        return quickCharge == 0 ? 25 : 25 - 5 * quickCharge;
    }

    /**
     * Ticks saved as a share of the 25-tick base: BONE gives (25 - 15) * 100 / 25 = 40. Slower
     * tiers come out negative.
     */
    public int chargeSpeedBonusPercent() {
        return Math.round((25 - chargeTicks()) * 100.0F / 25.0F);
    }

    /**
     * Measured against the actual charge time: QUEEN gives (1 - 25 / 50) * 100 = 50, while BONE
     * gives -67.
     */
    public int chargeSpeedPenaltyPercent() {
        return Math.round((1.0F - 25.0F / chargeTicks()) * 100.0F);
    }

    public boolean autoFires() {
        return special != CrossbowSpecial.QUEEN;
    }

    /**
     * Matches the constant name, such as "LICH", and not the id field. This is the form
     * FrenzyVolley writes under CrossbowEvents.BOLT_TIER. Any name that matches nothing, including
     * null, returns null.
     */
    @Nullable
    public static CrossbowTier byName(String name) {
        for (CrossbowTier tier : values()) {
            if (tier.name().equals(name)) {
                return tier;
            }
        }
        return null;
    }
}
