/*
 * Uses tier crossbows held in the main hand for set tick counts to pin down several behaviours.
 * These are the tick on which each crossbow loads, how long use lasts after loading, and the
 * QUEEN's release-only TNT load. The tests also cover which ammo is chosen, what happens when ammo
 * vanishes, and what tags a fired bolt carries. Ticks are counted from the use call in the use
 * helper.
 */
package com.pelrevel.crossbowpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ChargingTest extends SceneTest {

    /**
     * Callers count ticks from this useItem call, so use(25) means 25 loop ticks of use.
     */
    private void use(int ticks) {
        player.useItem(InteractionHand.MAIN_HAND);
        loop.tick(ticks);
    }

    @Test
    void loadsAtTheChargeTimeHoldsTheWindowThenFiresATaggedBolt() {
        ItemStack steel = hold(CrossbowTier.STEEL);
        player.m_150109_().m_36054_(new ItemStack(Items.f_42412_, 2));
        // Nothing is loaded after use(25), and one more tick loads it.
        use(25);
        assertFalse(CrossbowItem.m_40932_(steel));
        loop.tick();
        assertTrue(CrossbowItem.m_40932_(steel), "loaded after 25 ticks of use");
        // Nine ticks after loading, use is still on; the tenth tick ends it.
        loop.tick(9);
        assertTrue(player.m_6117_(), "still held in the window");
        loop.tick();
        assertFalse(player.m_6117_(), "use stops 10 ticks after loading");

        AbstractArrow bolt = fire();
        // The fired bolt is tagged with the tier's name under BOLT_TIER, m_36795_ must hold, and
        // firing empties the crossbow.
        assertEquals("STEEL", bolt.getPersistentData().m_128461_(CrossbowEvents.BOLT_TIER));
        assertTrue(bolt.m_36795_());
        assertFalse(CrossbowItem.m_40932_(steel));
    }

    @Test
    void boneLoadsAndStopsAtFifteenTicks() {
        ItemStack bone = hold(CrossbowTier.BONE);
        player.m_150109_().m_36054_(new ItemStack(Items.f_42412_, 2));
        // BONE is still in use after 15 ticks. On tick 16 it loads and use ends in the same tick,
        // with no ten-tick hold as STEEL has.
        use(15);
        assertTrue(player.m_6117_());
        loop.tick();
        assertTrue(CrossbowItem.m_40932_(bone));
        assertFalse(player.m_6117_());
    }

    @Test
    void queenLoadsTntOnlyWhenReleasedAfterFiftyTicks() {
        ItemStack queen = hold(CrossbowTier.QUEEN);
        player.m_150109_().m_36054_(new ItemStack(Items.f_42412_, 4));
        player.m_150109_().m_36054_(new ItemStack(Items.f_41996_, 4));
        // Releasing with m_21253_ after 49 ticks loads nothing.
        use(49);
        player.m_21253_();
        assertFalse(CrossbowItem.m_40932_(queen), "released too early");
        // Use then runs 80 ticks without loading or stopping. Only the release that follows loads
        // it.
        use(80);
        assertTrue(player.m_6117_(), "never fires on its own");
        player.m_21253_();
        assertTrue(CrossbowItem.m_40932_(queen));
        ListTag loaded = queen.m_41783_().m_128437_("ChargedProjectiles");
        // The loaded entry's id is "minecraft:tnt", and the slot-2 stack falls from 4 to 3.
        assertEquals("minecraft:tnt", ((CompoundTag) loaded.get(0)).m_128461_("id"));
        assertEquals(3, player.m_150109_().f_35974_.get(2).m_41613_());
    }

    @Test
    void loadingPrefersATrackingArrowAndDropsStaleProjectiles() {
        ItemStack steel = hold(CrossbowTier.STEEL);
        ListTag stale = new ListTag();
        // A stale f_41996_ entry is written into ChargedProjectiles before use.
        stale.add(new ItemStack(Items.f_41996_).m_41739_(new CompoundTag()));
        steel.m_41784_().m_128365_("ChargedProjectiles", stale);
        player.m_150109_().m_36054_(new ItemStack(Items.f_42412_, 5));
        player.m_150109_().m_36054_(new ItemStack(ModItems.TRACKING_ARROW.get(), 5));
        use(40);
        ListTag loaded = steel.m_41783_().m_128437_("ChargedProjectiles");
        // After loading, the list holds only the tracking arrow, so the stale entry was dropped.
        // Slot 1 holding 4 tracking arrows means they were moved ahead of the other stack and one
        // was taken.
        assertEquals(1, loaded.size());
        assertEquals("crossbowpath:tracking_arrow", ((CompoundTag) loaded.get(0)).m_128461_("id"));
        assertEquals(4, player.m_150109_().f_35974_.get(1).m_41613_(), "tracking arrows swapped to the front");
    }

    @Test
    void withoutAmmoAtTheChargeTimeNothingLoadsAndUseGoesOn() {
        ItemStack steel = hold(CrossbowTier.STEEL);
        player.m_150109_().m_36054_(new ItemStack(Items.f_42412_, 1));
        player.useItem(InteractionHand.MAIN_HAND);
        // Slot 1 is emptied after use starts, so nothing is there at the charge time. The crossbow
        // stays unloaded and use carries on.
        player.m_150109_().f_35974_.set(1, ItemStack.f_41583_);
        loop.tick(40);
        assertFalse(CrossbowItem.m_40932_(steel));
        assertTrue(player.m_6117_());
    }

    @Test
    void flameBoltsBurnFromTheStart() {
        load(CrossbowTier.FLAME);
        assertTrue(fire().m_20094_() > 0);
    }
}
