/*
 * Tests the queen crossbow's bolt and the marks QueenMarkManager leaves. fireQueen holds the QUEEN
 * tier with 4 of an item in the inventory, draws for 50 ticks and expects the fired bolt to be a
 * QueenBolt. A mark halves a target's speed from 0.25 to 0.125. Sixty ticks later a blast goes off
 * at the mark and the slow is lifted. A second mark on the same entity or block adds no blast, and
 * a marked target that dies blasts on the next tick. Blast damage is read from the health of the
 * target or of a zombie standing 2 blocks away.
 */
package com.pelrevel.crossbowpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class QueenTest extends SceneTest {

    private QueenBolt fireQueen() {
        hold(CrossbowTier.QUEEN);
        player.m_150109_().m_36054_(new ItemStack(Items.f_41996_, 4));
        player.useItem(InteractionHand.MAIN_HAND);
        loop.tick(50);
        player.m_21253_();
        return assertInstanceOf(QueenBolt.class, fire());
    }

    private static double speed(Zombie zombie) {
        return zombie.m_21051_(Attributes.f_22279_).m_22135_();
    }

    @Test
    void aTntBoltBecomesAQueenBoltThatMarksFlashesAndBlastsAtHalfDamage() {
        Zombie target = zombie(0, 8, 200);
        QueenBolt bolt = fireQueen();
        assertEquals(AbstractArrow.Pickup.DISALLOWED, bolt.f_36705_);
        assertTrue(bolt.m_36792_());
        loop.tick();
        // The client's record of the last frame shows the bolt drawn with the plain arrow texture
        // at scale 3.
        assertTrue(drawn().contains("cutout minecraft:textures/entity/projectiles/arrow.png: arrow scale=3.0"),
                drawn().toString());

        loop.tick(2);
        // Two more ticks carry the bolt the 8 blocks. The QUEEN's 6 damage takes health from 200
        // to 194, and the mark made by the hit halves the speed.
        assertEquals(194.0F, target.m_21223_(), "the bolt deals the QUEEN's 6");
        assertEquals(0.125, speed(target), 1.0E-9);
        assertTrue(drawn().stream().anyMatch(d -> d.startsWith(
                "translucent crossbowpath:textures/entity/queen_flash.png: model zombie alpha=")), drawn().toString());

        // Sixty ticks after the mark, whatever health the target has lost beyond 194 is the blast.
        loop.tick(60);
        float blast = 194.0F - target.m_21223_();
        assertTrue(blast > 0, "blasted");
        assertEquals(0.25, speed(target), 1.0E-9, "slow lifted");

        float before = target.m_21223_();
        target.f_19802_ = 0;
        // The reference is a plain explosion of power 8 at the target's mid-height that breaks no
        // blocks; the queen blast dealt exactly half of what this one does.
        level.m_254849_(null, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                8.0F, Level.ExplosionInteraction.NONE);
        assertEquals(2 * blast, before - target.m_21223_(), 1.0E-3, "a plain blast of that power deals twice");
    }

    @Test
    void oneMarkPerTargetAndADeadTargetBlastsAtOnce() {
        Zombie target = zombie(0, 8, 200);
        Zombie near = zombie(2, 8, 200);
        QueenMarkManager.markEntity(level, target, player);
        // Marking the same zombie twice keeps a single mark: speed stays at 0.125 rather than
        // halving again, and nothing more hits the near zombie 5 ticks after the first blast.
        QueenMarkManager.markEntity(level, target, player);
        assertEquals(0.125, speed(target), 1.0E-9);
        loop.tick(60);
        float oneBlast = 200.0F - near.m_21223_();
        assertTrue(oneBlast > 0);
        loop.tick(5);
        assertEquals(200.0F - oneBlast, near.m_21223_(), "only one blast");

        // doomed has 5 health, so 10 generic damage kills it; its mark blasts on the next tick
        // instead of waiting 60, and near drops below what it had after the first blast.
        Zombie doomed = zombie(0, 8, 5);
        QueenMarkManager.markEntity(level, doomed, player);
        near.f_19802_ = 0;
        doomed.m_6469_(DamageSource.builtin("generic", null, null), 10);
        loop.tick();
        assertTrue(near.m_21223_() < 200.0F - oneBlast, "blast at the death");
    }

    @Test
    void aBlockHitMarksTheBlockOnceAndTheBoltGoesAtTheBlast() {
        // A 4-high stone column at z = 10 catches the bolt flying along z, so it sticks in a
        // block.
        for (int y = 0; y < 4; y++) level.m_7731_(new BlockPos(0, y, 10), Blocks.STONE.m_49966_(), 3);
        Zombie near = zombie(2, 8, 200);
        QueenBolt bolt = fireQueen();
        loop.tick(5);
        assertTrue(bolt.inGround());
        assertFalse(bolt.m_213877_());
        // This repeats by hand the mark the bolt's own hit left on the block; only one blast
        // follows, and the stuck bolt is removed with it.
        QueenMarkManager.markBlock(level, new BlockPos(0, 1, 10), player, null);
        loop.tick(60);
        assertTrue(bolt.m_213877_(), "the bolt goes at the blast");
        float oneBlast = 200.0F - near.m_21223_();
        assertTrue(oneBlast > 0);
        loop.tick(5);
        assertEquals(200.0F - oneBlast, near.m_21223_(), "the repeat mark on the block added nothing");
    }
}
