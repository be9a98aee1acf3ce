/*
 * Checks the bleed left by UNDEAD and LICH bolts on a zombie and the f_19617_ reward it gives the
 * shooter. Each test fires a loaded crossbow or scripts hits through hitBy, then steps the loop
 * and reads m_21223_ on the target.
 */
package com.pelrevel.crossbowpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class BleedTest extends SceneTest {

    @Test
    void undeadBoltBleedsOneEveryFourTicksShownAsRedNumbersAndRewardsTheShooter() {
        Zombie target = zombie(0, 8, 40);
        load(CrossbowTier.UNDEAD);
        fire();
        loop.tick(3);
        // Three ticks after the shot the reading is 28, 12 below the 40 the zombie started with.
        assertEquals(28.0F, target.m_21223_());
        assertTrue(player.m_21124_(MobEffects.f_19605_).m_19557_() > 55);
        assertNotNull(player.m_21124_(MobEffects.f_19617_));

        loop.tick(4);
        // Four ticks later it has dropped by exactly one, and that one point is drawn as a red
        // "1".
        assertEquals(27.0F, target.m_21223_());
        assertTrue(drawn().contains("text: \"1\" color=ffff5555 scale=0.022"), drawn().toString());
        loop.tick(60);
        // From 27, the 60 extra ticks would fit fifteen four-tick bleeds, so stopping at 18 shows
        // the bleed ends after ten points.
        assertEquals(18.0F, target.m_21223_(), "ten bleeds in all");
    }

    @Test
    void aSecondHitRefreshesTheBleedInsteadOfStacking() {
        Zombie target = zombie(0, 8, 100);
        hitBy(CrossbowTier.LICH, target, 0);
        // The test zeroes f_19802_ before every repeat hit; BoltHitTest shows a non-FRENZY hit
        // refused without that.
        target.f_19802_ = 0;
        hitBy(CrossbowTier.LICH, target, 0);
        loop.tick(20);
        // Two LICH hits take 24, 12 each. In 20 ticks only five one-point bleeds land, not the ten
        // that two stacked bleeds would give.
        assertEquals(100 - 24 - 5, target.m_21223_());
        target.f_19802_ = 0;
        hitBy(CrossbowTier.LICH, target, 0);
        loop.tick(60);
        // Three hits take 36. The bleeds add up to 15: five before the third hit and a full ten
        // after it, because the third hit restarts the count.
        assertEquals(100 - 36 - 15, target.m_21223_(), "five bleeds, then ten more from the refresh");
    }

    @Test
    void absorptionComesAtMostEvery240Ticks() {
        Zombie target = zombie(0, 8, 200);
        loop.tick(10);
        hitBy(CrossbowTier.UNDEAD, target, 0);
        assertNotNull(player.m_21124_(MobEffects.f_19617_));
        // The grant came at tick 10. By tick 180 it has worn off, yet the hit now is only 170
        // ticks after that grant, inside the 240-tick gap, so nothing is granted.
        loop.tick(170);
        assertNull(player.m_21124_(MobEffects.f_19617_));
        target.f_19802_ = 0;
        hitBy(CrossbowTier.UNDEAD, target, 0);
        assertNull(player.m_21124_(MobEffects.f_19617_), "170 ticks after the last grant");
        // 70 more ticks make exactly 240 since the grant at tick 10, so this hit grants again.
        loop.tick(70);
        target.f_19802_ = 0;
        hitBy(CrossbowTier.UNDEAD, target, 0);
        assertNotNull(player.m_21124_(MobEffects.f_19617_));
    }
}
