/*
 * Tests the HEAL and EMPOWER bolts. A heal hit restores a fifth of max health, at least 10 and at
 * most 40. The first time it also raises max health by 8 and adds those 8 to health, and the gain
 * is drawn as floating text. An empower hit gives seven effects for 1800 ticks and deals no
 * damage. When an empower bolt hits a player, the client's field of view widens and the view rolls
 * until the effect wears off.
 */
package com.pelrevel.crossbowpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.GameLoop;

class SupportBoltTest extends SceneTest {

    @Test
    void healBoltHealsAFifthAtLeastTenAddsEightMaxOnceAndShowsTheGain() {
        Zombie target = zombie(0, 8, 20);
        target.m_21153_(5);
        load(CrossbowTier.HEAL);
        AbstractArrow bolt = fire();
        loop.tick(4);
        // Worked: max health goes from 20 to 28. A fifth of that is under 10, so 10 is healed,
        // plus the first-time 8: 5 + 18 = 23, and "+18" is drawn.
        assertEquals(28.0F, target.m_21233_());
        assertEquals(23.0F, target.m_21223_());
        assertTrue(drawn().contains("text: \"+18\" color=ff55ff88 scale=0.044"), drawn().toString());
        assertTrue(bolt.m_213877_(), "the bolt is used up");
    }

    @Test
    void healIsCappedAtFortyAndTheMaxHealthBonusNeverStacks() {
        Zombie target = zombie(0, 8, 300);
        target.m_21153_(100);
        hitBy(CrossbowTier.HEAL, target, 5);
        // At 100 of 300, a fifth would be 60, capped at 40, plus the first-time 8 gives 148. The
        // second hit adds only 40, giving 188, and max health stays 308.
        assertEquals(148.0F, target.m_21223_());
        hitBy(CrossbowTier.HEAL, target, 5);
        assertEquals(188.0F, target.m_21223_());
        assertEquals(308.0F, target.m_21233_());
    }

    @Test
    void empowerBoltGivesSevenEffectsAndAPlayerTargetFeelsTheRush() {
        Zombie target = zombie(0, 8, 20);
        hitBy(CrossbowTier.EMPOWER, target, 5);
        List<MobEffect> effects = List.of(MobEffects.f_19600_, MobEffects.f_19617_, MobEffects.f_19596_,
                MobEffects.f_19606_, MobEffects.f_19621_, MobEffects.f_19607_, MobEffects.f_19611_);
        // Each amplifier pairs by index with the effect listed above it.
        List<Integer> amplifiers = List.of(2, 1, 1, 1, 3, 0, 0);
        for (int i = 0; i < effects.size(); i++) {
            assertEquals(amplifiers.get(i), target.m_21124_(effects.get(i)).m_19564_());
            assertEquals(1800, target.m_21124_(effects.get(i)).m_19557_());
        }
        // Health stays at 20 although the hit carried 5 damage.
        assertEquals(20.0F, target.m_21223_());

        ServerPlayer ally = new ServerPlayer(level, UUID.randomUUID());
        // The ally stands 5 blocks ahead at yaw 180, facing the player, so its instantly loaded
        // empower shot reaches the player within 3 ticks.
        ally.m_7678_(0, 0, 5, 180, 0);
        level.m_7967_(ally);
        ally.m_150110_().f_35937_ = true;
        ItemStack empower = new ItemStack(ModItems.EMPOWER_CROSSBOW.get());
        ally.m_8061_(EquipmentSlot.MAINHAND, empower);
        PathCrossbowItem.instantReload(ally, empower);
        ally.useItem(InteractionHand.MAIN_HAND);
        loop.tick(3);
        assertEquals(2, player.m_21124_(MobEffects.f_19600_).m_19564_());
        // While the rush lasts, the field of view is more than 1.1 times BASE_FOV and the roll is
        // nonzero; both are back at rest 50 ticks later.
        assertTrue(loop.fov() > GameLoop.BASE_FOV * 1.1, "fov " + loop.fov());
        assertTrue(loop.roll() != 0.0F);
        loop.tick(50);
        assertEquals(GameLoop.BASE_FOV, loop.fov());
        assertFalse(loop.roll() != 0.0F);
    }
}
