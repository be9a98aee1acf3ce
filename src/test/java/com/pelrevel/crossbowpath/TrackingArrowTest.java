/*
 * Tests the tracking arrow, fired from a STEEL crossbow after 40 ticks of drawing. The arrow
 * carries TrackingArrowManager.TAG. With a valid target in its forward cone, it turns gravity off
 * and steers into that target. Lich minions and mobs outside the cone are not chosen.
 */
package com.pelrevel.crossbowpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class TrackingArrowTest extends SceneTest {

    private AbstractArrow fireTrackingArrow() {
        hold(CrossbowTier.STEEL);
        player.m_150109_().m_36054_(new ItemStack(ModItems.TRACKING_ARROW.get(), 4));
        player.useItem(InteractionHand.MAIN_HAND);
        loop.tick(40);
        return fire();
    }

    @Test
    void aTrackingArrowHomesOnTheNearestTargetInTheCone() {
        Zombie target = zombie(2, 16, 40);
        AbstractArrow arrow = fireTrackingArrow();
        assertTrue(arrow.getPersistentData().m_128471_(TrackingArrowManager.TAG));
        assertTrue(arrow.m_20068_(), "gravity off while homing");
        loop.tick(6);
        // The zombie is 2 blocks to the side, 16 ahead. 40 minus the STEEL's 13 gives 27, which
        // shows the arrow hit within 6 ticks.
        assertEquals(27.0F, target.m_21223_(), "a straight shot would pass 2 blocks beside it");
    }

    @Test
    void lichMinionsAndTargetsOutsideTheConeAreIgnored() {
        Zombie minion = zombie(3, 12, 40);
        minion.getPersistentData().m_128379_(LichMinionManager.MINION_TAG, true);
        // The minion at (3, 12) lies in the cone but carries MINION_TAG, and aside sits 45 degrees
        // off the line; with no valid target, gravity stays on.
        Zombie aside = zombie(12, 12, 40);
        AbstractArrow arrow = fireTrackingArrow();
        assertFalse(arrow.m_20068_());
        loop.tick(10);
        assertEquals(40.0F, minion.m_21223_());
        assertEquals(40.0F, aside.m_21223_());
    }
}
