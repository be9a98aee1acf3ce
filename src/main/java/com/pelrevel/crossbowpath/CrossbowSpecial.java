package com.pelrevel.crossbowpath;

/** Special behaviour of a crossbow tier's bolts. */
public enum CrossbowSpecial {
    /** No special effect. */
    NONE,
    /** Applies the {@link BleedManager} bleeding debuff and rewards the shooter. */
    UNDEAD,
    /** Spawns a {@link TornadoManager} tornado at the victim. */
    GALE,
    /** Bleeds the victim and rewards the shooter, like UNDEAD. */
    LICH,
    /** A stronger tornado on hit, and an updraft where it hits a block. */
    TEMPEST,
    /** Support: heals the entity hit. */
    HEAL,
    /** Support: empowers the entity hit. */
    EMPOWER,
    /**
     * SHIELD and AUTOLOAD have no case in CrossbowEvents' switches, so they take the default
     * branches there.
     */
    SHIELD,
    AUTOLOAD,
    /** Volley bolts that pierce the target's invulnerability window. */
    FRENZY,
    /** Impacts are handled by {@link EnderStorage}. */
    ENDER,
    /** Fires a {@link QueenBolt} that marks the entity or block it hits. */
    QUEEN;

    /** Support bolts help the entity they hit instead of damaging it. */
    public boolean isSupport() {
        // A new support constant also needs a case in onLivingAttack. Otherwise its bolts are
        // cancelled with no effect.
        return this == HEAL || this == EMPOWER;
    }
}
