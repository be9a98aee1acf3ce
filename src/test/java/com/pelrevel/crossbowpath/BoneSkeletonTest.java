/*
 * Spawns many vanilla skeletons to check that about one in ten rolls into a bone skeleton. A bone
 * skeleton wears fixed armour and has one BoneSkeletonAttackGoal in place of the melee and bow
 * goals. It drops only a worn bone crossbow, and only to a player kill. The tests also save and
 * reload skeletons, place bone skeletons by setting their persistent flags directly, and drive the
 * goal's movement and shooting tick by tick. Helpers read the main-hand item, count goals by class
 * and collect the items that appear at a death.
 */
package com.pelrevel.crossbowpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class BoneSkeletonTest extends SceneTest {

    /**
     * A bone skeleton is recognised only by its m_21205_ stack matching the bone crossbow item.
     */
    private static boolean isBone(Skeleton s) {
        return s.m_21205_().m_150930_(ModItems.BONE_CROSSBOW.get());
    }

    /**
     * Matches by isInstance, so subclasses count too, and a goal added twice counts as 2.
     */
    private static long count(Skeleton s, Class<? extends Goal> kind) {
        return s.f_21345_.goals().stream().filter(kind::isInstance).count();
    }

    /**
     * Takes the item entities within 2 blocks before the 1000-point hit and removes them
     * afterwards, so only what this death dropped is returned. byPlayer picks a player-sourced or
     * a generic damage source.
     */
    private List<ItemEntity> killed(Skeleton s, boolean byPlayer) {
        List<ItemEntity> before = level.m_45976_(ItemEntity.class, s.m_20191_().m_82400_(2));
        s.m_6469_(byPlayer ? DamageSource.builtin("player", player, player) : DamageSource.builtin("generic", null, null), 1000);
        List<ItemEntity> drops = new ArrayList<>(level.m_45976_(ItemEntity.class, s.m_20191_().m_82400_(2)));
        drops.removeAll(before);
        return drops;
    }

    @Test
    void oneSkeletonInTenBecomesABoneSkeletonThatDropsAWornCrossbowToPlayers() {
        List<Skeleton> bone = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // Sixty skeletons on a grid two blocks apart: x runs 0..18 and z runs 10..20.
            Skeleton s = spawn(EntityType.f_20524_, i % 10 * 2, 0, 10 + i / 10 * 2);
            if (isBone(s)) {
                bone.add(s);
            } else {
                // Ordinary skeletons keep exactly one melee goal and one bow goal.
                assertEquals(1, count(s, MeleeAttackGoal.class));
                assertEquals(1, count(s, RangedBowAttackGoal.class));
            }
        }
        // At one in ten, 60 rolls average 6. The 2..15 band allows for chance, and the lower bound
        // of 2 guarantees the killed-by-player loop below has at least one skeleton.
        assertTrue(bone.size() >= 2 && bone.size() <= 15, "bone skeletons: " + bone.size());
        Skeleton first = bone.get(0);
        assertSame(Items.f_42468_, first.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertSame(Items.f_42469_, first.m_6844_(EquipmentSlot.CHEST).m_41720_());
        // Both vanilla attack goals are gone from the bone skeleton, replaced by a single
        // BoneSkeletonAttackGoal.
        assertEquals(0, count(first, MeleeAttackGoal.class) + count(first, RangedBowAttackGoal.class));
        assertEquals(1, count(first, BoneSkeletonAttackGoal.class));

        // A generic death must drop nothing, not even the armour just checked.
        assertEquals(List.of(), killed(first, false), "no equipment and nothing extra");
        for (Skeleton s : bone.subList(1, bone.size())) {
            List<ItemEntity> drops = killed(s, true);
            assertEquals(1, drops.size());
            ItemStack crossbow = drops.get(0).m_32055_();
            assertSame(ModItems.BONE_CROSSBOW.get(), crossbow.m_41720_());
            // left is m_41776_ minus m_41773_, and it must fall within 116..232.
            int left = crossbow.m_41776_() - crossbow.m_41773_();
            assertTrue(left >= 116 && left <= 232, "durability left " + left);
        }
    }

    @Test
    void rejoiningNeitherRollsAgainNorStacksTheGoal() {
        for (int i = 0; i < 40; i++) {
            Skeleton s = spawn(EntityType.f_20524_, i % 10 * 2, 0, 10 + i / 10 * 2);
            boolean wasBone = isBone(s);
            // The skeleton is saved to a tag, discarded, recreated from that tag and added again.
            // The copy must keep its outcome and hold no more than one goal, so joining again
            // neither re-rolls nor adds a second goal.
            CompoundTag saved = new CompoundTag();
            s.m_20223_(saved);
            s.m_146870_();
            Skeleton again = (Skeleton) EntityType.m_20645_(saved, level, e -> e);
            level.m_7967_(again);
            assertEquals(wasBone, isBone(again));
            assertEquals(wasBone ? 1 : 0, count(again, BoneSkeletonAttackGoal.class));
            if (wasBone) assertEquals(List.of(), killed(again, false), "still drops nothing");
        }
    }

    private Skeleton boneSkeletonAt(double z) {
        Skeleton s = EntityType.f_20524_.m_20615_(level);
        s.m_6034_(0, 0, z);
        // Both persistent flags are set before the skeleton joins, so it is a bone skeleton at a
        // chosen spot without a random roll.
        s.getPersistentData().m_128379_("CrossbowPathRolled", true);
        s.getPersistentData().m_128379_("CrossbowPathBoneSkeleton", true);
        level.m_7967_(s);
        // The player is set as the target so the goal acts from the first tick.
        s.m_6710_(player);
        return s;
    }

    @Test
    void theGoalKeepsFiveToFifteenBlocksAndShootsEveryThirtyTicksInSight() {
        // z 20, -3 and 10 put the three skeletons above, below and inside the 5..15 band in the
        // test name.
        Skeleton far = boneSkeletonAt(20);
        Skeleton close = boneSkeletonAt(-3);
        Skeleton held = boneSkeletonAt(10);
        loop.tick();
        assertEquals(player.m_20182_(), far.m_21573_().target());
        // The close one is 3 away and is sent to z -6, further from the target.
        assertEquals(new Vec3(0, 0, -6), close.m_21573_().target(), "backs away from the target");
        assertNull(held.m_21573_().target());
        assertSame(player, held.m_21563_().lookAt());

        Set<AbstractArrow> shots = new HashSet<>();
        // The set removes duplicates of arrows that stay alive across ticks. Three skeletons each
        // shooting at 15, 45 and 75 ticks give 9.
        for (int t = 2; t <= 76; t++) {
            loop.tick();
            shots.addAll(arrows());
        }
        assertEquals(3 * 3, shots.size(), "each shoots at 15, 45 and 75 ticks");

        // A three-high stone column at z 5 stands between held and the player. After 40 ticks held
        // must have a path target, and it must have no arrow under 30 ticks old.
        for (int y = 0; y < 3; y++) level.m_7731_(new BlockPos(0, y, 5), Blocks.STONE.m_49966_(), 3);
        loop.tick(40);
        assertNotNull(held.m_21573_().target(), "walks in without sight");
        assertFalse(arrows().stream().anyMatch(a -> a.m_19749_() == held && a.tickCount < 30), "no shot without sight");
    }

    @Test
    void aDrownedThatJoinsWithATridentAlwaysDropsIt() {
        Drowned drowned = EntityType.DROWNED.m_20615_(level);
        drowned.m_6034_(0, 0, 6);
        drowned.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42713_));
        level.m_7967_(drowned);
        drowned.m_6469_(DamageSource.builtin("generic", null, null), 1000);
        // The drowned has a trident placed in its main hand before it joins. A generic-source
        // death must leave a trident item within 2 blocks.
        assertTrue(level.m_45976_(ItemEntity.class, drowned.m_20191_().m_82400_(2)).stream()
                .anyMatch(item -> item.m_32055_().m_150930_(Items.f_42713_)));
    }
}
