/*
 * Exercises the ENDER crossbow's capture and release. A bolt that hits a mob or a block stores it,
 * with its data, on the crossbow stack. The next bolt puts the stored thing back where it lands,
 * and hasPayload turns false. The tests also check what is refused: players, the excluded type and
 * bedrock. They check that a release into a filled cell keeps the payload. Fired bolts are driven
 * through the loop, and direct EnderStorage.handleImpact calls use hand-built hit results.
 */
package com.pelrevel.crossbowpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class EnderTest extends SceneTest {

    /**
     * 40 ticks of use, the span ChargingTest uses to load a STEEL crossbow.
     */
    private void reload() {
        player.useItem(InteractionHand.MAIN_HAND);
        loop.tick(40);
    }

    @Test
    void capturesAMobAndABlockWithItsDataAndReleasesThemWhereTheBoltLands() {
        Zombie zombie = zombie(0, 8, 15);
        // A persistent flag marks the zombie so the released copy can be shown to carry its data.
        zombie.getPersistentData().m_128379_("Tagged", true);
        UUID first = zombie.m_20148_();
        ItemStack ender = load(CrossbowTier.ENDER);
        fire();
        loop.tick(3);
        // Three ticks on, m_213877_ holds for the zombie, the stack names it "Zombie", and the
        // crossbow is loaded again without a reload.
        assertTrue(zombie.m_213877_());
        assertEquals("Zombie", EnderStorage.storedName(ender).getString());
        assertTrue(CrossbowItem.m_40932_(ender), "a capture reloads at once");

        player.m_146926_(60);
        // After m_146926_(60), the zombie is expected to reappear within 3 blocks of the player.
        fire();
        loop.tick(2);
        Zombie released = level.m_45976_(Zombie.class, player.m_20191_().m_82400_(3)).get(0);
        assertEquals(0.5, released.m_20186_(), 0.1, "half a block out of the floor");
        // The copy gets a new UUID but keeps the flag and the 15 it was spawned with.
        assertNotEquals(first, released.m_20148_());
        assertTrue(released.getPersistentData().m_128471_("Tagged"));
        assertEquals(15.0F, released.m_21223_());
        assertFalse(EnderStorage.hasPayload(ender));
        released.m_146870_();

        // A chest at z 10 carries an "Items" string. A stone column at z 12 stands behind it to
        // stop the second bolt.
        BlockPos chest = new BlockPos(0, 1, 10);
        level.m_7731_(chest, Blocks.CHEST.m_49966_(), 3);
        level.m_7702_(chest).data().m_128359_("Items", "a diamond");
        for (int y = 0; y < 3; y++) level.m_7731_(new BlockPos(0, y, 12), Blocks.STONE.m_49966_(), 3);
        player.m_146926_(0);
        reload();
        fire();
        loop.tick(4);
        assertTrue(level.m_8055_(chest).m_60795_());
        assertEquals("Chest", EnderStorage.storedName(ender).getString());
        // With the chest gone, the bolt flies on to the column at z 12. The chest reappears at z
        // 11, on the hit face, with its "Items" data.
        fire();
        loop.tick(6);
        BlockPos front = new BlockPos(0, 1, 11);
        assertSame(Blocks.CHEST, level.m_8055_(front).m_60734_());
        assertEquals("a diamond", level.m_7702_(front).data().m_128461_("Items"));
        assertFalse(EnderStorage.hasPayload(ender));
    }

    @Test
    void playersTheExcludedTypeAndUnbreakableBlocksAreRefused() {
        ServerPlayer ally = new ServerPlayer(level, UUID.randomUUID());
        ally.m_6034_(0, 0, 8);
        level.m_7967_(ally);
        ItemStack ender = load(CrossbowTier.ENDER);
        fire();
        loop.tick(3);
        // A plain ServerPlayer at z 8 takes the bolt as damage, and nothing is stored.
        assertEquals(12.0F, ally.m_21223_(), "hit as by a plain bolt");
        assertNull(EnderStorage.storedName(ender));

        Mob dragon = EntityType.f_20565_.m_20615_(level);
        Arrow bolt = new Arrow(level, player);
        // The excluded type, built but never added, and bedrock both make handleImpact return
        // false and leave no payload.
        assertFalse(EnderStorage.handleImpact(bolt, new EntityHitResult(dragon, Vec3.f_82478_)));
        BlockPos bedrock = new BlockPos(3, 0, 3);
        level.m_7731_(bedrock, Blocks.BEDROCK.m_49966_(), 3);
        assertFalse(EnderStorage.handleImpact(bolt, new BlockHitResult(Vec3.f_82478_, Direction.UP, bedrock)));
        assertFalse(EnderStorage.hasPayload(ender));
    }

    @Test
    void aReleaseIntoAnOccupiedCellKeepsThePayload() {
        ItemStack ender = hold(CrossbowTier.ENDER);
        BlockPos stone = new BlockPos(3, 0, 3);
        level.m_7731_(stone, Blocks.STONE.m_49966_(), 3);
        Arrow bolt = new Arrow(level, player);
        // With nothing stored, handleImpact returns true and the stone at (3,0,3) becomes air.
        assertTrue(EnderStorage.handleImpact(bolt, new BlockHitResult(Vec3.f_82478_, Direction.UP, stone)));
        assertTrue(level.m_8055_(stone).m_60795_());

        BlockPos floor = new BlockPos(5, -1, 5);
        level.m_7731_(floor.m_121945_(Direction.UP), Blocks.STONE.m_49966_(), 3);
        // An UP-face hit on (5,-1,5) would release into (5,0,5), which holds stone. handleImpact
        // returns false and "Stone" stays stored.
        assertFalse(EnderStorage.handleImpact(bolt, new BlockHitResult(Vec3.f_82478_, Direction.UP, floor)));
        assertEquals("Stone", EnderStorage.storedName(ender).getString());
    }
}
