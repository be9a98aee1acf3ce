/*
 * Drives the lich crossbow's minions through LichMinionManager. It covers summoning with an
 * unloaded lich crossbow, the cap of 6 and the cooldown, and the minions' targeting, return and
 * expiry rules. minions() counts any mob within 30 blocks that carries the MINION_TAG boolean in
 * its persistent data. The first test uses the crossbow three times, 1200 ticks apart. The second
 * summons directly, then takes one minion through target changes, a distant spot, and a save and
 * reload.
 */
package com.pelrevel.crossbowpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class LichTest extends SceneTest {

    private List<Mob> minions() {
        return level.m_45976_(Mob.class, player.m_20191_().m_82400_(30)).stream()
                .filter(m -> m.getPersistentData().m_128471_(LichMinionManager.MINION_TAG)).toList();
    }

    @Test
    void anUnloadedLichCrossbowSummonsThreeMinionsUpToSixWithACooldown() {
        Item lich = hold(CrossbowTier.LICH).m_41720_();
        // Used while unloaded, the crossbow summons instead of drawing: three minions stand 1.5 to
        // 2.5 blocks from the player, on the ground.
        player.useItem(InteractionHand.MAIN_HAND);
        List<Mob> summoned = minions();
        assertEquals(3, summoned.size());
        for (Mob m : summoned) {
            double d = Math.hypot(m.m_20185_(), m.m_20189_());
            assertTrue(d >= 1.5 && d <= 2.5, "distance " + d);
            assertEquals(0.0, m.m_20186_(), "on the ground");
            assertSame(Items.f_42480_, m.m_6844_(EquipmentSlot.HEAD).m_41720_());
            assertTrue(m.m_21532_());
            // 0.5 is twice the 0.25 an unchanged zombie shows in the other tests.
            assertEquals(0.5, m.m_21051_(Attributes.f_22279_).m_22135_(), 1.0E-9, "speed doubled");
        }
        assertTrue(player.m_36335_().m_41519_(lich));

        // Waiting 1200 ticks clears the cooldown from the first use. The second use adds 3 more,
        // reaching the cap of 6. The third use finds the cap full, summons none and so sets no
        // cooldown.
        loop.tick(1200);
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals(6, minions().size());
        loop.tick(1200);
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals(6, minions().size());
        assertFalse(player.m_36335_().m_41519_(lich), "no cooldown when nothing was summoned");
    }

    @Test
    void minionsTakeTheOwnersTargetNeverAPlayerComeBackWhenFarAndExpire() {
        LichMinionManager.trySummon(level, player, ModItems.LICH_CROSSBOW.get(), 1200);
        Mob minion = minions().get(0);
        Zombie foe = zombie(15, 0, 40);
        // The minion copies what the owner hit, even though foe is 15 blocks away, beyond the 10
        // blocks a minion searches on its own.
        foe.m_6469_(DamageSource.builtin("player", player, player), 1);
        loop.tick(10);
        assertSame(foe, minion.m_5448_(), "what the owner hit, beyond the 10-block search");

        // The player target is cleared before any tick, so that rule applies at the moment the
        // target is set.
        minion.m_6710_(player);
        assertNull(minion.m_5448_());

        // With foe removed, the minion has no target, so its 20-block distance is all it reacts
        // to; 10 ticks later it stands within 2.6 blocks of the player.
        foe.m_146870_();
        minion.m_6034_(20, 0, 0);
        loop.tick(10);
        assertTrue(minion.m_20270_(player) <= 2.6, "teleported back: " + minion);

        minion.m_6710_(minions().get(1));
        loop.tick(10);
        assertNull(minion.m_5448_(), "never another minion");

        // Worked count: 30 loaded ticks before the unload, plus 5969 after the reload, makes 5999
        // and the minion remains. One more tick makes 6000 and it goes. The 50 ticks spent
        // unloaded don't count, because its age is read back from the saved data.
        CompoundTag saved = new CompoundTag();
        minion.m_20223_(saved);
        minion.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        loop.tick(50);
        Mob back = (Mob) minion.m_6095_().m_20615_(level);
        back.m_20258_(saved);
        level.m_7967_(back);
        loop.tick(5969);
        assertFalse(back.m_213877_());
        loop.tick();
        assertTrue(back.m_213877_(), "gone after 6000 ticks loaded, its chunk unloaded and loaded again");
    }
}
