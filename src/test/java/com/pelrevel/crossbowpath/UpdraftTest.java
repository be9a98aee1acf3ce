/*
 * Tests the updraft that a TEMPEST bolt raises where it meets a block, through UpdraftManager. The
 * updraft lifts those near, player included, and gives them an effect at amplifier 1. It caps
 * horizontal air speed at about 1.05. It spares the first landing from fall damage, but not a
 * later fall.
 */
package com.pelrevel.crossbowpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class UpdraftTest extends SceneTest {

    @Test
    void tempestBoltOnABlockLiftsEveryoneNearWithSpeedAndNoFallDamage() {
        Zombie zombie = zombie(1, 2, 20);
        load(CrossbowTier.TEMPEST);
        // Set before firing so the bolt meets a block close enough that the updraft reaches both
        // the player and the zombie at (1, 2).
        player.m_146926_(60);
        fire();
        loop.tick(12);
        assertTrue(zombie.m_20186_() > 5, "lifted: " + zombie);
        assertTrue(player.m_20186_() > 5, "lifted: " + player);
        assertEquals(1, zombie.m_21124_(MobEffects.f_19596_).m_19564_());

        loop.tick(4);
        // A horizontal speed of 0.5 set in the air grows within one tick but stays at or under
        // 1.05, and is still capped 12 ticks later.
        player.m_20334_(0.5, player.m_20184_().f_82480_, 0);
        loop.tick();
        double speed = player.m_20184_().m_165924_();
        assertTrue(speed > 0.5 && speed <= 1.05, "air control: " + speed);
        loop.tick(12);
        assertTrue(player.m_20184_().m_165924_() <= 1.05);

        loop.tick(20);
        // The zombie is back at y 0 with full health, lifted only once, and its landing cost
        // nothing.
        assertEquals(0.0, zombie.m_20186_(), "landed and not lifted again");
        assertEquals(20.0F, zombie.m_21223_());
        assertEquals(20.0F, player.m_21223_());
    }

    @Test
    void theFallGraceIsSpentOnTheFirstLanding() {
        Zombie zombie = zombie(0, 0, 20);
        UpdraftManager.spawn(level, 0, 0, 0);
        loop.tick(40);
        assertEquals(0.0, zombie.m_20186_());
        assertEquals(20.0F, zombie.m_21223_());
        // Dropped from 10 after its first landing, the zombie takes damage this time, because the
        // grace was spent.
        zombie.m_6034_(0, 10, 0);
        loop.tick(20);
        assertTrue(zombie.m_21223_() < 20.0F, "a second fall hurts");
    }
}
