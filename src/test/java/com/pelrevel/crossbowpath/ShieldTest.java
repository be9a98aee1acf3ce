/*
 * Tests the dome ShieldManager raises when a loaded shield crossbow fires. The dome pushes mobs
 * outward and sends incoming shots back at about 60 percent of their speed, while the owner's own
 * shot goes out. It breaks once the shots it has taken add up to 30. incoming() places a
 * projectile 3.5 blocks away along z and sends it toward the player at the given speed.
 */
package com.pelrevel.crossbowpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ShieldTest extends SceneTest {

    @Test
    void firingALoadedShieldCrossbowCastsADomeThatPushesMobsAndSendsShotsBack() {
        Zombie inside = zombie(2, 0, 40);
        Skeleton archer = spawn(EntityType.f_20524_, 0, 0, 10);
        ItemStack shield = load(CrossbowTier.SHIELD);
        // At this yaw the player's own bolt flies toward negative x, so a negative x speed shows
        // it left through the dome.
        player.m_146922_(90);
        AbstractArrow own = fire();
        assertTrue(player.m_36335_().m_41519_(shield.m_41720_()));
        archer.m_6504_(player, 1.0F);
        // The skeleton's arrow is told apart from the player's by its owner.
        AbstractArrow incoming = arrows().stream().filter(a -> a.m_19749_() == archer).findFirst().orElseThrow();
        double speedIn = incoming.m_20184_().m_82553_();

        loop.tick(6);
        assertTrue(inside.m_20185_() > 4, "pushed out: " + inside);
        assertTrue(incoming.m_20184_().f_82481_ > 0, "sent back");
        // The returned shot keeps 0.6 of its incoming speed, within 0.15.
        assertEquals(0.6 * speedIn, incoming.m_20184_().m_82553_(), 0.15);
        assertTrue(own.m_213877_() || own.m_20184_().f_82479_ < 0, "the owner's own shot passes");
    }

    private Projectile incoming(Projectile p, double speed) {
        p.m_6034_(0, 1, 3.5);
        p.m_6686_(0, 0, -1, (float) speed, 0);
        level.m_7967_(p);
        return p;
    }

    private Arrow bolt(CrossbowTier tier) {
        Arrow arrow = new Arrow(EntityType.ARROW, level);
        arrow.getPersistentData().m_128359_(CrossbowEvents.BOLT_TIER, tier.name());
        return arrow;
    }

    /** A type no renderer draws, for a projectile of no arrow kind. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static EntityType<Projectile> notAnArrow() {
        return (EntityType) EntityType.ITEM;
    }

    @Test
    void eachShotCostsItsTierDamageElseItsImpactElseTwoAndThirtyBreaksTheDome() {
        // Costs follow the test name: the tier's damage, else the shot's impact, else 2. The
        // totals run 13, 26, 28 after the plain arrow at speed 1, then 30 after the pebble, which
        // is still sent back. The dome then breaks, and the late arrow is no longer turned.
        ShieldManager.spawn(level, player);
        incoming(bolt(CrossbowTier.STEEL), 1);
        incoming(bolt(CrossbowTier.STEEL), 1);
        Projectile plain = incoming(new Arrow(EntityType.ARROW, level), 1);
        loop.tick(2);
        assertTrue(plain.m_20184_().f_82481_ > 0, "13 + 13 + 2 taken, still up");

        Projectile pebble = incoming(new Projectile(notAnArrow(), level) { }, 1);
        loop.tick();
        assertTrue(pebble.m_20184_().f_82481_ > 0, "30 taken");
        loop.tick();
        Projectile late = incoming(new Arrow(EntityType.ARROW, level), 1);
        loop.tick(2);
        assertTrue(late.m_213877_() || late.m_20184_().f_82481_ < 0, "the dome is gone");
    }
}
