/*
 * Tests the tornado that a GALE bolt raises through TornadoManager. It pulls and hurts mobs within
 * its radius and leaves players untouched. Pulses come at ages 10, 20 and 30 and take 4 from each
 * mob in reach each time.
 */
package com.pelrevel.crossbowpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class TornadoTest extends SceneTest {

    @Test
    void galeBoltRaisesATornadoThatPullsAndHurtsMobsButNotPlayers() {
        Zombie victim = zombie(0, 8, 100);
        Zombie near = zombie(3, 8, 100);
        ServerPlayer bystander = new ServerPlayer(level, UUID.randomUUID());
        bystander.m_6034_(-2, 0, 8);
        level.m_7967_(bystander);
        load(CrossbowTier.GALE);
        fire();
        loop.tick(3);
        // The bolt itself deals 7, from 100 to 93; the 12 lost later is three pulses of 4.
        assertEquals(93.0F, victim.m_21223_());
        loop.tick(5);
        assertTrue(near.m_20185_() < 2.5, "pulled toward the centre: " + near);
        loop.tick(40);
        assertEquals(93.0F - 12, victim.m_21223_());
        assertEquals(100.0F - 12, near.m_21223_());
        assertEquals(20.0F, bystander.m_21223_());
        assertEquals(-2.0, bystander.m_20185_());
    }

    @Test
    void pulsesComeAtAgesTenTwentyThirtyWithinTheRadiusThenItIsGone() {
        // 4.5 blocks is within the radius and 5.5 is not; the zombie outside is neither hurt nor
        // moved.
        Zombie inside = zombie(4.5, 0, 100);
        Zombie outside = zombie(-5.5, 0, 100);
        TornadoManager.spawn(level, 0, 0, 0, player, 1.0);
        // After 9 ticks no pulse has come; the 10th tick brings the first 4, and the pulses at 20
        // and 30 bring health to 88.
        loop.tick(9);
        assertEquals(100.0F, inside.m_21223_());
        loop.tick(1);
        assertEquals(96.0F, inside.m_21223_());
        loop.tick(30);
        assertEquals(88.0F, inside.m_21223_());
        assertEquals(100.0F, outside.m_21223_());
        assertEquals(-5.5, outside.m_20185_(), 1.0E-9);
    }
}
