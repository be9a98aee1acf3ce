/*
 * Keeps one static list of pending marks, each following a living target or pinned to a block
 * centre, that explode after a fixed fuse. markEntity and markBlock add marks and play a priming
 * sound and particle. Entity marks also get a slow and a flash packet to nearby clients. tick ages
 * every mark and detonates it when the fuse runs out or its target fails m_6084_ or leaves the
 * mark's level. clear lifts all slows and drops the marks without exploding.
 */
package com.pelrevel.crossbowpath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** Delayed, targeted explosions used by the Queen's bolt. */
public final class QueenMarkManager {
    // 3 s at 20 TPS.
    private static final int FUSE_TICKS = 60;

    /**
     * Explosion strength passed to m_254849_ for every mark.
     */
    private static final float POWER = 8.0f;

    /** Damage multiplier for Queen explosions. */
    public static final float DAMAGE_SCALE = 0.5f;

    // Set only around our own detonate() call, so other code can tell these explosions apart.
    private static boolean detonating = false;

    /** True while a mark is exploding. */
    public static boolean isDetonating() { return detonating; }

    /**
     * With MULTIPLY_TOTAL the total is scaled by 1 + SLOW_AMOUNT, so a value of 0.1 becomes 0.05.
     */
    private static final double SLOW_AMOUNT = -0.50;

    /**
     * A fixed id lets applySlow detect an existing slow and lets removeSlow take it off by id.
     */
    private static final UUID SLOW_ID = UUID.fromString("b41d7a92-5c60-4e38-9a1f-0d7c3e8b6f24");

    private static final String SLOW_NAME = "crossbowpath_queen_mark";

    /**
     * Shared by all levels; each Mark stores its own level, so lookups compare levels too.
     */
    private static final List<Mark> MARKS = new ArrayList<>();

    private QueenMarkManager() {}

    private static final class Mark {
        final Level level;
        @Nullable final LivingEntity target;
        @Nullable final BlockPos block;
        @Nullable final LivingEntity shooter;
        /**
         * Set only for block marks, so detonate can discard the bolt that hit the block.
         */
        @Nullable Entity bolt;
        /**
         * Explosion centre; entity marks update it every tick, block marks keep it fixed.
         */
        double x, y, z;
        int age;

        Mark(Level level, @Nullable LivingEntity target, @Nullable BlockPos block,
                @Nullable LivingEntity shooter, double x, double y, double z) {
            this.level = level;
            this.target = target;
            this.block = block;
            this.shooter = shooter;
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public static void markEntity(Level level, LivingEntity target, @Nullable LivingEntity shooter) {
        // At most one mark per target; a repeat hit neither resets the fuse nor adds a second
        // slow.
        if (level.m_5776_() || isMarked(target)) return;
        applySlow(target);
        double cx = target.m_20185_();
        // Aims at mid-body: with m_20186_ at 64 and m_20206_ at 1.8, the centre y is 64.9.
        double cy = target.m_20186_() + target.m_20206_() * 0.5;
        double cz = target.m_20189_();
        MARKS.add(new Mark(level, target, null, shooter, cx, cy, cz));
        prime(level, cx, cy, cz);
        // Tell nearby clients to show the mark flash.
        if (level instanceof ServerLevel sl) {
            ModNetwork.sendNear(sl, cx, cy, cz, new QueenFlashPacket(target.m_19879_(), FUSE_TICKS));
        }
    }

    public static void markBlock(Level level, BlockPos pos, @Nullable LivingEntity shooter,
                                 @Nullable Entity bolt) {
        if (level.m_5776_()) return;
        // One mark per block position in each level; repeat hits on the same block are ignored.
        for (Mark mark : MARKS) if (mark.level == level && pos.equals(mark.block)) return;
        // Adding 0.5 gives the centre of the block cell; for example, block (10, 64, -3) gives
        // (10.5, 64.5, -2.5).
        Mark mark = new Mark(level, null, pos.m_7949_(), shooter,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
        mark.bolt = bolt;
        MARKS.add(mark);
        prime(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }

    private static boolean isMarked(LivingEntity target) {
        for (Mark mark : MARKS) if (mark.target == target) return true;
        return false;
    }

    public static void tick() {
        if (MARKS.isEmpty()) return;
        Iterator<Mark> it = MARKS.iterator();
        while (it.hasNext()) {
            Mark mark = it.next();
            // Age rises before the fuse check, so a mark explodes on tick call number FUSE_TICKS,
            // which is 60.
            mark.age++;
            if (mark.target != null) {
                // A target that fails m_6084_ or has changed level explodes at once, at the
                // position from the previous tick, because x, y and z are updated only below.
                if (!mark.target.m_6084_() || mark.target.m_9236_() != mark.level) {
                    detonate(mark);
                    // Removing through the iterator keeps the loop valid while the current mark is
                    // deleted.
                    it.remove();
                    continue;
                }
                mark.x = mark.target.m_20185_();
                mark.y = mark.target.m_20186_() + mark.target.m_20206_() * 0.5;
                mark.z = mark.target.m_20189_();
            }
            if (mark.age >= FUSE_TICKS) {
                detonate(mark);
                it.remove();
            }
        }
    }

    /**
     * Lifts the slow from every tracked target before emptying the list; block marks and entity
     * marks are dropped without exploding.
     */
    public static void clear() {
        for (Mark mark : MARKS) {
            if (mark.target != null) removeSlow(mark.target);
        }
        MARKS.clear();
    }

    private static void prime(Level level, double x, double y, double z) {
        level.m_6263_(null, x, y, z, SoundEvents.f_11837_, SoundSource.PLAYERS, 1.2f, 1.0f);
        if (level instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123747_, x, y, z, 1, 0, 0, 0, 0);
        }
    }

    private static void detonate(Mark mark) {
        Level level = mark.level;
        if (mark.target != null) removeSlow(mark.target);
        if (mark.bolt != null) mark.bolt.m_146870_();
        // The finally block resets the flag even if the explosion call throws, so isDetonating
        // cannot stay true.
        detonating = true;
        try {
            level.m_254849_(mark.shooter, mark.x, mark.y, mark.z, POWER, Level.ExplosionInteraction.NONE);
        } finally {
            detonating = false;
        }
    }

    private static void applySlow(LivingEntity target) {
        AttributeInstance speed = target.m_21051_(Attributes.f_22279_);
        // Skips entities without the f_22279_ attribute and those already carrying SLOW_ID, so the
        // modifier is added at most once.
        if (speed == null || speed.m_22111_(SLOW_ID) != null) return;
        speed.m_22118_(new AttributeModifier(SLOW_ID, SLOW_NAME, SLOW_AMOUNT,
                AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    private static void removeSlow(LivingEntity target) {
        AttributeInstance speed = target.m_21051_(Attributes.f_22279_);
        // Removes by SLOW_ID only, so other modifiers on f_22279_ stay as they are.
        if (speed != null) speed.m_22120_(SLOW_ID);
    }
}
