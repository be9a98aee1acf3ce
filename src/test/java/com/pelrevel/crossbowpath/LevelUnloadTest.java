/*
 * Checks that closing the level stops the mod's effect managers from acting, and that unloading a
 * client-side level does not stop them. The first test sets up one scene: a bleeding zombie, a
 * tornado, an updraft, a queen mark, a shield dome, a lich minion, a frenzy volley and a homing
 * tracking arrow. It takes a snapshot of the arrows, closes the loop and ticks 70 more times, then
 * asserts that every target is as it was at the close. The second test posts a Forge unload event
 * for a client Level and expects the bleed to go on.
 */
package com.pelrevel.crossbowpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;

import org.junit.jupiter.api.Test;

class LevelUnloadTest extends SceneTest {

    @Test
    void afterUnloadNoManagerActsAnyMore() {
        Zombie bleeding = zombie(10, 0, 40);
        // The 28 asserted after the close is this zombie's health right after this zero-amount
        // UNDEAD hit, so any lower value would come from bleeding.
        hitBy(CrossbowTier.UNDEAD, bleeding, 0);
        Zombie whirled = zombie(-8, 0, 40);
        // The whirled zombie stands 2 blocks from this tornado's centre, so a running tornado
        // would hurt it or move it off x = -8.
        TornadoManager.spawn(level, -10, 0, 0, player, 0.0);
        Zombie lifted = zombie(0, -10, 40);
        // The updraft rises on the lifted zombie's own spot, so a running updraft would raise its
        // y above 0.
        UpdraftManager.spawn(level, 0, 0, -10);
        Zombie marked = zombie(10, 10, 40);
        QueenMarkManager.markEntity(level, marked, player);
        Zombie crowded = zombie(2, -2, 40);
        ShieldManager.spawn(level, player);
        // The minion is found within 3 blocks by its MINION_TAG and then moved 20 blocks away.
        // That sets up the return teleport shown in LichTest, so an x that stays at -20 means the
        // minion logic stopped.
        LichMinionManager.trySummon(level, player, ModItems.LICH_CROSSBOW.get(), 1200);
        Mob minion = level.m_45976_(Mob.class, player.m_20191_().m_82400_(3)).stream()
                .filter(m -> m.getPersistentData().m_128471_(LichMinionManager.MINION_TAG)).findFirst().orElseThrow();
        minion.m_6034_(-20, 0, 20);

        player.m_146922_(135);
        player.m_146926_(-30);
        ItemStack frenzy = hold(CrossbowTier.FRENZY);
        player.m_150110_().f_35937_ = true;
        // Loading the crossbow here lets the next use fire the volley at once; the final arrow
        // check looks only for volley copies that appear later.
        PathCrossbowItem.instantReload(player, frenzy);
        player.useItem(InteractionHand.MAIN_HAND);
        player.m_146922_(0);
        player.m_146926_(0);
        // Same spot as in TrackingArrowTest: 2 blocks beside the arrow's straight path, inside its
        // cone, so the arrow starts homing when it joins the level.
        zombie(2, 16, 40);
        ItemStack tracking = new ItemStack(ModItems.TRACKING_ARROW.get());
        AbstractArrow homing = ((ArrowItem) tracking.m_41720_()).m_6394_(level, tracking, player);
        homing.m_6686_(0, 0, 1, 3.15F, 0);
        level.m_7967_(homing);
        assertTrue(homing.m_20068_(), "homing");
        List<AbstractArrow> arrows = arrows();

        // The 70 ticks after the close cover the tornado's pulses at ages 10 to 30 and a queen
        // mark's 60-tick fuse, so each effect would have acted if it were still running.
        loop.close();
        loop.tick(70);
        assertEquals(28.0F, bleeding.m_21223_(), "no bleed");
        assertEquals(40.0F, whirled.m_21223_(), "no tornado");
        assertEquals(-8.0, whirled.m_20185_());
        assertEquals(0.0, lifted.m_20186_(), "no updraft");
        assertEquals(40.0F, marked.m_21223_(), "no blast");
        // The close lifts the mark's slow without firing its blast: 0.25 is the unmarked speed and
        // 0.125 the marked one.
        assertEquals(0.25, marked.m_21051_(Attributes.f_22279_).m_22135_(), 1.0E-9, "slow lifted");
        assertEquals(2.0, crowded.m_20185_(), "no shield push");
        assertEquals(-20.0, minion.m_20185_(), "no minion teleport");
        List<AbstractArrow> copies = arrows();
        // Subtracting the snapshot leaves only arrows that appeared after the close; an empty list
        // means the volley added nothing.
        copies.removeAll(arrows);
        assertEquals(List.of(), copies, "no further volley copies");
        // The arrow was launched straight along z, so any x velocity would come from steering
        // toward the zombie at x = 2.
        assertEquals(0.0, homing.m_20184_().f_82479_, "no steering");
    }

    @Test
    void aClientLevelUnloadLeavesTheServersEffectsRunning() {
        Zombie bleeding = zombie(10, 0, 40);
        hitBy(CrossbowTier.UNDEAD, bleeding, 0);
        // The test's name treats this Level as a client one; its unload must leave the server
        // level's bleed running, so after 70 ticks health falls below the 28 the hit left.
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(new Level(true, 1L) {}));
        loop.tick(70);
        assertTrue(bleeding.m_21223_() < 28.0F, "still bleeding: " + bleeding.m_21223_());
    }
}
