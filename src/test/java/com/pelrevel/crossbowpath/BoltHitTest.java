/*
 * Fires loaded tier crossbows at one zombie to check each tier's fixed damage and on-hit effect.
 * It then scripts hits without resetting f_19802_ to check that only FRENZY hits still land back
 * to back.
 */
package com.pelrevel.crossbowpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class BoltHitTest extends SceneTest {

    @Test
    void hitsDealTheTiersDamageAndItsOnHitEffects() {
        Zombie target = zombie(0, 8, 40);
        load(CrossbowTier.STEEL);
        fire();
        loop.tick(5);
        assertEquals(27.0F, target.m_21223_(), "STEEL deals 13 whatever the arrow's own damage");
        assertNull(target.m_21124_(MobEffects.f_19597_));

        target.f_19802_ = 0;
        load(CrossbowTier.CRYSTAL);
        fire();
        loop.tick(5);
        // CRYSTAL takes 27 to 17, so it deals 10. Its f_19597_ effect must have m_19564_ 1 and an
        // m_19557_ within 71..80.
        assertEquals(17.0F, target.m_21223_());
        MobEffectInstance slow = target.m_21124_(MobEffects.f_19597_);
        assertEquals(1, slow.m_19564_());
        assertTrue(slow.m_19557_() > 70 && slow.m_19557_() <= 80);

        target.f_19802_ = 0;
        load(CrossbowTier.FLAME);
        fire();
        loop.tick(5);
        assertTrue(target.m_20094_() > 190, "burning for 10 s");
    }

    @Test
    void frenzyHitsPierceTheInvulnerabilityWindowOthersDoNot() {
        Zombie target = zombie(0, 8, 40);
        assertTrue(hitBy(CrossbowTier.FRENZY, target, 7));
        assertTrue(hitBy(CrossbowTier.FRENZY, target, 7));
        // Two FRENZY hits of 7 take 40 to 26, and the second lands with no f_19802_ reset in
        // between.
        assertEquals(26.0F, target.m_21223_());
        assertFalse(hitBy(CrossbowTier.STEEL, target, 1), "refused in the window");
        assertEquals(26.0F, target.m_21223_());
    }
}
