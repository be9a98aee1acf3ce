/*
 * Checks that GOLDEN reloads from inventory ammo in the same call that fires it, and that each
 * shot starts a cooldown that blocks use. With f_35937_ set it reloads even with no ammo. Without
 * that flag and with no ammo it stays empty, but the cooldown still starts.
 */
package com.pelrevel.crossbowpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class GoldenAutoloadTest extends SceneTest {

    @Test
    void firingReloadsFromAmmoAndStartsTheCooldown() {
        ItemStack golden = load(CrossbowTier.GOLDEN);
        // load leaves 15 in slot 1, and the reload from the shot takes one, leaving 14.
        assertEquals(15, player.m_150109_().f_35974_.get(1).m_41613_());
        fire();
        assertTrue(CrossbowItem.m_40932_(golden), "reloaded at once");
        assertEquals(14, player.m_150109_().f_35974_.get(1).m_41613_());
        assertTrue(player.m_36335_().m_41519_(golden.m_41720_()));

        int bolts = arrows().size();
        player.useItem(InteractionHand.MAIN_HAND);
        // Use during the cooldown spawns no bolt. Twenty ticks later the cooldown is over and the
        // crossbow fires again.
        assertEquals(bolts, arrows().size(), "not used while cooling down");
        loop.tick(20);
        assertFalse(player.m_36335_().m_41519_(golden.m_41720_()));
        fire();
    }

    @Test
    void creativeReloadsAFreeArrowAndSurvivalWithoutAmmoStaysEmpty() {
        ItemStack golden = load(CrossbowTier.GOLDEN);
        // Slot 1 is emptied, so any reload comes without ammo.
        player.m_150109_().f_35974_.set(1, ItemStack.f_41583_);
        player.m_150110_().f_35937_ = true;
        fire();
        assertTrue(CrossbowItem.m_40932_(golden));

        loop.tick(20);
        player.m_150110_().f_35937_ = false;
        // After the cooldown, with the flag cleared and no ammo, the shot leaves the crossbow
        // empty.
        fire();
        assertFalse(CrossbowItem.m_40932_(golden));
        assertTrue(player.m_36335_().m_41519_(golden.m_41720_()), "cooldown set even with no ammo");
    }
}
