/*
 * Checks item properties for every tier against the CrossbowTier fields, and the wear from firing.
 * It also checks the charge time with the f_44960_ enchantment, name colours, and the f_22284_
 * bonus from holding SHIELD in the main hand.
 */
package com.pelrevel.crossbowpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.Test;

class CrossbowItemTest extends SceneTest {

    @Test
    void eachTierIsItsOwnItemAndLegendaryOnesNeverWear() {
        for (CrossbowTier tier : CrossbowTier.values()) {
            Item item = ModItems.of(tier);
            assertEquals(tier.durability, item.getMaxDamage(), tier.id);
            assertEquals(tier.rarity, item.getRarity(), tier.id);
            assertEquals(1, item.getMaxStackSize(), tier.id);
            // A tier's legendary flag must equal the negation of m_41465_ on its item.
            assertEquals(tier.legendary, !item.m_41465_(), tier.id);
            assertTrue(item.m_5812_(new ItemStack(item)), tier.id);
        }
        ItemStack steel = load(CrossbowTier.STEEL);
        fire();
        // One STEEL shot adds 1 to m_41773_.
        assertEquals(1, steel.m_41773_());

        ItemStack tempest = load(CrossbowTier.TEMPEST);
        tempest.m_41721_(7);
        fire();
        // TEMPEST, given 7 by hand, still shows 7 after the shot. One inventory tick then sets it
        // back to 0.
        assertEquals(7, tempest.m_41773_());
        loop.tick();
        assertEquals(0, tempest.m_41773_(), "stale damage scrubbed in the inventory");
    }

    @Test
    void quickChargeIsAFloorOrAnOffsetPenalty() {
        ItemStack bone = new ItemStack(ModItems.BONE_CROSSBOW.get());
        // BONE drops from 15 to 10 at level 3, while QUEEN drops from 50 to 35.
        assertEquals(15, CrossbowItem.m_40939_(bone));
        bone.m_41663_(Enchantments.f_44960_, 3);
        assertEquals(10, CrossbowItem.m_40939_(bone));

        ItemStack queen = new ItemStack(ModItems.QUEEN_CROSSBOW.get());
        assertEquals(50, CrossbowItem.m_40939_(queen));
        queen.m_41663_(Enchantments.f_44960_, 3);
        assertEquals(35, CrossbowItem.m_40939_(queen));
    }

    @Test
    void namesTakeTheNameColourElseGoldWhenLegendary() {
        // FRENZY is gold and ENDER dark purple, while STEEL has no colour and the plain name
        // "Steel Crossbow".
        assertEquals(ChatFormatting.GOLD, new ItemStack(ModItems.FRENZY_CROSSBOW.get()).m_41786_().color());
        assertEquals(ChatFormatting.DARK_PURPLE, new ItemStack(ModItems.ENDER_CROSSBOW.get()).m_41786_().color());
        assertNull(new ItemStack(ModItems.STEEL_CROSSBOW.get()).m_41786_().color());
        assertEquals("Steel Crossbow", new ItemStack(ModItems.STEEL_CROSSBOW.get()).m_41786_().getString());
    }

    @Test
    void shieldCrossbowInTheMainHandGivesArmor() {
        hold(CrossbowTier.SHIELD);
        loop.tick();
        // Holding SHIELD gives f_22284_ 5.0 after a tick, and switching to STEEL takes it back to
        // 0.0 after the next tick.
        assertEquals(5.0, player.m_21051_(Attributes.f_22284_).m_22135_());
        hold(CrossbowTier.STEEL);
        loop.tick();
        assertEquals(0.0, player.m_21051_(Attributes.f_22284_).m_22135_());
        assertFalse(CrossbowItem.m_40932_(player.m_21205_()));
    }
}
