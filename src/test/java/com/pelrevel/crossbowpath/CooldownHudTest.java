/*
 * Checks the cooldown text the gui draws for the held crossbow. Nothing is drawn with no cooldown
 * or with a short one; a long cooldown shows its seconds left at a fixed spot and colour.
 */
package com.pelrevel.crossbowpath;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class CooldownHudTest extends SceneTest {

    @Test
    void showsTheSecondsLeftCentredAboveTheBottomForLongCooldownsOnly() {
        hold(CrossbowTier.LICH);
        loop.tick();
        assertEquals(List.of(), loop.gui().drawn(), "no cooldown running");

        player.m_36335_().m_41524_(ModItems.LICH_CROSSBOW.get(), 1200);
        // 1200 ticks set and 600 elapsed leave 600 ticks, shown as 30.0s at 20 ticks per second.
        loop.tick(600);
        assertEquals(List.of("\"Cooldown: 30.0s\" at 168,180 color=7fe3ff"), loop.gui().drawn());

        hold(CrossbowTier.GOLDEN);
        player.m_36335_().m_41524_(ModItems.GOLDEN_CROSSBOW.get(), 20);
        loop.tick();
        assertEquals(List.of(), loop.gui().drawn(), "under 40 ticks");
    }
}
