/*
 * Lets an ENDER crossbow carry one captured block or entity inside its item tag, and set it down
 * again with a later shot. handleImpact is the entry point for a bolt impact. On the server, for a
 * player-owned bolt, it looks for an ENDER crossbow in the owner's hands. If that crossbow already
 * holds a payload, the hit releases it; otherwise the hit tries to capture the target. A capture
 * writes the payload before it removes the original and then reloads the crossbow at once. A
 * release rebuilds the saved block or entity at the hit, and clears the payload only when that
 * succeeds.
 */
package com.pelrevel.crossbowpath;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class EnderStorage {

    private EnderStorage() {
    }

    /**
     * Root key in the stack's tag, and its presence alone marks the crossbow as loaded. Inside it
     * are KIND and NAME_KEY, plus either STATE and an optional BLOCK_ENTITY, or ENTITY.
     */
    private static final String TAG = "CrossbowPathEnder";
    private static final String KIND = "Kind";
    private static final String KIND_BLOCK = "block";
    private static final String KIND_ENTITY = "entity";
    private static final String NAME_KEY = "NameKey";
    private static final String STATE = "State";
    private static final String BLOCK_ENTITY = "BlockEntity";
    private static final String ENTITY = "Entity";

    public static boolean hasPayload(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(TAG);
    }

    @Nullable
    public static Component storedName(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(TAG)) {
            return null;
        }
        String key = tag.m_128469_(TAG).m_128461_(NAME_KEY);
        // A missing NAME_KEY reads as an empty string, so both missing and empty keys give null
        // instead of a blank name.
        return key.isEmpty() ? null : Component.m_237115_(key);
    }

    private static void setPayload(ItemStack stack, CompoundTag payload) {
        // Creates the tag when the stack has none. Any earlier payload is replaced.
        stack.m_41784_().m_128365_(TAG, payload);
    }

    private static void clearPayload(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            tag.m_128473_(TAG);
        }
    }

    /**
     * Returns true only when a capture or release succeeded. Every early exit returns false and
     * leaves the crossbow unchanged.
     */
    public static boolean handleImpact(AbstractArrow arrow, HitResult hit) {
        Level level = arrow.m_9236_();
        if (level.m_5776_()) {
            return false;
        }
        // The owner must hold the ENDER crossbow when the bolt lands, not only when it was fired.
        if (!(arrow.m_19749_() instanceof Player player)) {
            return false;
        }
        ItemStack crossbow = findEnderCrossbow(player);
        if (crossbow.m_41619_()) {
            return false;
        }
        // A loaded crossbow always tries to release and never to capture, so one bolt moves at
        // most one thing.
        if (hasPayload(crossbow)) {
            return release(level, crossbow, hit);
        }
        if (!capture(level, crossbow, hit)) {
            return false;
        }
        // A reload follows only a capture, so the next shot can carry the payload out; a release
        // does not reload.
        PathCrossbowItem.instantReload(player, crossbow);
        return true;
    }

    private static ItemStack findEnderCrossbow(Player player) {
        // The main hand is checked first and wins when both hands qualify. The empty stack means
        // none was found.
        for (ItemStack stack : new ItemStack[]{player.m_21205_(), player.m_21206_()}) {
            if (stack.m_41720_() instanceof PathCrossbowItem crossbow
                    && crossbow.getTier().special == CrossbowSpecial.ENDER) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    private static boolean capture(Level level, ItemStack crossbow, HitResult hit) {
        if (hit instanceof EntityHitResult entityHit) {
            return captureEntity(level, crossbow, entityHit.m_82443_());
        }
        if (hit instanceof BlockHitResult blockHit) {
            return captureBlock(level, crossbow, blockHit.m_82425_());
        }
        // A hit that is neither an entity hit nor a block hit captures nothing.
        return false;
    }

    private static boolean captureEntity(Level level, ItemStack crossbow, Entity target) {
        // Players and one other entity type are refused, and so is a target whose save call
        // returns false.
        if (target instanceof Player) {
            return false;
        }
        if (target.m_6095_() == EntityType.f_20565_) {
            return false;
        }
        CompoundTag saved = new CompoundTag();
        if (!target.m_20223_(saved)) {
            return false;
        }
        CompoundTag payload = new CompoundTag();
        payload.m_128359_(KIND, KIND_ENTITY);
        payload.m_128359_(NAME_KEY, target.m_6095_().m_20675_());
        payload.m_128365_(ENTITY, saved);
        setPayload(crossbow, payload);
        effect(level, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_());
        // The target is removed only after the payload is written, so a capture that returns true
        // already holds the entity's data.
        target.m_146870_();
        return true;
    }

    private static boolean captureBlock(Level level, ItemStack crossbow, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        // Unbreakable blocks report a negative hardness
        if (state.m_60800_(level, pos) < 0.0F) {
            return false;
        }
        CompoundTag payload = new CompoundTag();
        payload.m_128359_(KIND, KIND_BLOCK);
        payload.m_128359_(NAME_KEY, state.m_60734_().m_7705_());
        payload.m_128365_(STATE, NbtUtils.m_129202_(state));
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity != null) {
            payload.m_128365_(BLOCK_ENTITY, blockEntity.m_187482_());
            // Remove it first so the contents are not dropped when the block is cleared
            level.m_46747_(pos);
        }
        setPayload(crossbow, payload);
        // Flag 3 is the usual update-neighbours-and-notify-clients setting for placing the air
        // block's default state.
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        effect(level, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D);
        return true;
    }

    private static boolean release(Level level, ItemStack crossbow, HitResult hit) {
        // Any KIND other than "block", including a missing one, is treated as an entity.
        CompoundTag payload = crossbow.m_41784_().m_128469_(TAG);
        boolean done = KIND_BLOCK.equals(payload.m_128461_(KIND))
                ? releaseBlock(level, payload, hit)
                : releaseEntity(level, payload, hit);
        // On failure the payload stays, so another shot can try again.
        if (done) {
            clearPayload(crossbow);
        }
        return done;
    }

    private static boolean releaseBlock(Level level, CompoundTag payload, HitResult hit) {
        BlockPos pos;
        if (hit instanceof BlockHitResult blockHit) {
            // A block hit places into the neighbour on the struck face: hitting the top of a block
            // at y 64 targets y 65. Any other hit uses the block that contains the hit point.
            pos = blockHit.m_82425_().m_121945_(blockHit.m_82434_());
        } else {
            pos = BlockPos.m_274446_(hit.m_82450_());
        }
        // The target spot must be replaceable. If it is occupied, the release fails and the
        // payload is kept.
        if (!level.m_8055_(pos).m_247087_()) {
            return false;
        }
        BlockState state = NbtUtils.m_247651_(
                level.m_246945_(Registries.f_256747_),
                payload.m_128469_(STATE));
        // A rebuilt air state counts as failure, so air is never placed.
        if (state.m_60795_()) {
            return false;
        }
        level.m_7731_(pos, state, 3);
        // Saved data is applied only if placing the state produced a block entity.
        if (payload.m_128441_(BLOCK_ENTITY)) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity != null) {
                // The saved data still carries the old position
                CompoundTag data = payload.m_128469_(BLOCK_ENTITY).m_6426_();
                data.m_128405_("x", pos.m_123341_());
                data.m_128405_("y", pos.m_123342_());
                data.m_128405_("z", pos.m_123343_());
                blockEntity.m_142466_(data);
                blockEntity.m_6596_();
            }
        }
        effect(level, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D);
        return true;
    }

    private static boolean releaseEntity(Level level, CompoundTag payload, HitResult hit) {
        Vec3 at = hit.m_82450_();
        // On a block hit, the spawn point moves half a block out along the face normal. Hitting a
        // west face shifts x by -0.5.
        if (hit instanceof BlockHitResult blockHit) {
            Direction dir = blockHit.m_82434_();
            at = at.m_82520_(dir.m_122429_() * 0.5D, dir.m_122430_() * 0.5D, dir.m_122431_() * 0.5D);
        }
        Vec3 spot = at;
        // The factory puts the entity at the spot and keeps its saved yaw and pitch.
        Entity restored = EntityType.m_20645_(payload.m_128469_(ENTITY), level, entity -> {
            entity.m_7678_(spot.f_82479_, spot.f_82480_, spot.f_82481_, entity.m_146908_(), entity.m_146909_());
            return entity;
        });
        if (restored == null) {
            return false;
        }
        // A fresh UUID, so the restored entity does not reuse the one saved at capture.
        restored.m_20084_(UUID.randomUUID());
        if (restored instanceof LivingEntity living) {
            // Living entities lose any saved velocity.
            living.m_20256_(Vec3.f_82478_);
            living.f_19864_ = true;
        }
        level.m_7967_(restored);
        effect(level, spot.f_82479_, spot.f_82480_, spot.f_82481_);
        return true;
    }

    /**
     * The same sound and two particle bursts (40 and 12) mark both capture and release. Particles
     * are sent only when the level is a ServerLevel.
     */
    private static void effect(Level level, double x, double y, double z) {
        level.m_6263_(null, x, y, z, SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 1.0F);
        if (level instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123760_, x, y, z, 40, 0.5D, 0.7D, 0.5D, 0.4D);
            server.m_8767_(ParticleTypes.f_123789_, x, y, z, 12, 0.3D, 0.4D, 0.3D, 0.05D);
        }
    }
}
