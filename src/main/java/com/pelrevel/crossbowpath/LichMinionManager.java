/*
 * Spawns temporary helper mobs for a player and steers them afterwards. trySummon creates the
 * mobs, tags each with MINION_TAG and records it in the shared ACTIVE list. Each call to tick ages
 * every entry, expires it after LIFETIME_TICKS and runs tickAi every AI_INTERVAL_TICKS. tickAi
 * teleports or walks the mob back to its owner and picks a target through findTarget.
 * recordOwnerHit fills LAST_HIT so minions join whatever their owner last damaged, and fall back
 * to the nearest nearby Enemy. Every target check skips mobs carrying MINION_TAG, so minions never
 * pick one another.
 */
package com.pelrevel.crossbowpath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 亡灵弩召唤：一次触发最多召唤 {@link #SUMMON_COUNT} 只杂兵，它们跟随使用者、
 * 替使用者作战，存活 {@link #LIFETIME_TICKS} 后消失。
 *
 * <p>每位玩家同时存活的杂兵上限为 {@link #MAX_ALIVE}，再次触发时不会超出该上限。
 */
public final class LichMinionManager {

    /** 每次触发召唤数量是上限差额与该数值中的较小者。 */
    private static final int SUMMON_COUNT = 3;
    /** 每位玩家同时存活的杂兵上限。 */
    private static final int MAX_ALIVE = 6;
    /** 存活时长：5 分钟。 */
    private static final int LIFETIME_TICKS = 20 * 60 * 5;
    private static final double SPAWN_RADIUS = 2.5;
    /** 与主人距离超过该值且无锁定目标时，主动靠拢主人。 */
    private static final double FOLLOW_START_DISTANCE = 5.0;
    /** 与主人距离超过该值时，直接瞬移回主人身边。 */
    private static final double TELEPORT_DISTANCE = 16.0;
    /** 寻路刷新间隔（tick）。 */
    private static final int AI_INTERVAL_TICKS = 10;
    /** 主动寻敌半径：杂兵自己游荡时只找这个范围内的敌对生物（玩家自己打到的
     * 目标由 {@link #LAST_HIT} 单独处理,不受此半径限制）。 */
    private static final double ACTIVE_TARGET_RADIUS = 10.0;
    /** 玩家最近攻击的目标与杂兵之间允许的最大距离。 */
    private static final double PASSIVE_TARGET_RADIUS = 25.0;

    /** 玩家最近一次攻击目标后,多久内杂兵仍视其为"跟着主人作战"。 */
    private static final long PASSIVE_HIT_WINDOW_TICKS = 100L;

    /** 杂兵的移动速度加成。 */
    private static final UUID SPEED_MODIFIER_ID =
            UUID.fromString("5b48c9b0-6a1e-4e3a-9a2a-1c1d2b3c4d5e");
    private static final String SPEED_MODIFIER_NAME = "crossbowpath_lich_speed";

    /** 标记杂兵的持久数据键，寻敌时据此排除它们。 */
    public static final String MINION_TAG = "CrossbowPathLichMinion";

    /**
     * summonOne indexes this array with a random bound of POOL.length, so each minion is one of
     * these four types with equal chance.
     */
    private static final EntityType<? extends Mob>[] POOL = new EntityType[]{
            EntityType.f_20501_,   // 僵尸
            EntityType.f_20524_,   // 骷髅
            EntityType.f_20531_,
            EntityType.f_20497_
    };

    /**
     * age counts calls to tick while the minion is loaded, since it was added, and drives lifetime,
     * wind wisps and AI timing.
     */
    private static final class Minion {
        /**
         * Not final because tick swaps in the reloaded entity that comes back with the same UUID.
         */
        Mob entity;
        final UUID owner;
        int age = 0;
        Minion(Mob entity, UUID owner) { this.entity = entity; this.owner = owner; }
    }

    /**
     * Holds the minions of all players in every level. Entries leave it only in tick (death,
     * removal or expiry) or in clear.
     */
    private static final List<Minion> ACTIVE = new ArrayList<>();

    /** 生成时环形风粒子的数量。 */
    private static final int WIND_BURST_POINTS = 12;
    /** 出生后风丝的发放间隔与持续时长（tick）。 */
    private static final int WIND_EVERY = 5;
    private static final int WIND_DURATION = 20;
    /** 风粒子的水平逸散速度。 */
    private static final double WIND_SPEED = 0.08;

    /** 生成时在脚下放一圈向外扩散的风粒子。 */
    private static void windBurst(Mob mob) {
        if (mob.m_9236_() instanceof ServerLevel server) {
            for (int i = 0; i < WIND_BURST_POINTS; i++) {
                // The points sit 30 degrees apart. For example i = 3 gives angle π/2, so sx ≈ 0
                // and sz = 1: that particle starts 0.45 blocks toward +z with the outward values
                // scaled by WIND_SPEED * 2.5 = 0.2.
                double angle = i * Math.PI * 2 / WIND_BURST_POINTS;
                double sx = Math.cos(angle);
                double sz = Math.sin(angle);
                server.m_8767_(ParticleTypes.f_123796_,
                        mob.m_20185_() + sx * 0.45,
                        mob.m_20186_() + 0.05,
                        mob.m_20189_() + sz * 0.45,
                        0, sx * WIND_SPEED * 2.5, 0.01, sz * WIND_SPEED * 2.5, 1.0);
            }
        }
    }

    /** 单缕风丝：随机方向、小幅外扩。 */
    private static void windWisp(Mob mob) {
        if (mob.m_9236_() instanceof ServerLevel server) {
            // One random direction per call, on a smaller ring (0.35) and with a weaker outward
            // value (0.08) than the spawn burst.
            double angle = mob.m_9236_().m_213780_().m_188500_() * Math.PI * 2;
            double sx = Math.cos(angle);
            double sz = Math.sin(angle);
            server.m_8767_(ParticleTypes.f_123796_,
                    mob.m_20185_() + sx * 0.35,
                    mob.m_20186_() + 0.05,
                    mob.m_20189_() + sz * 0.35,
                    0, sx * WIND_SPEED, 0.015, sz * WIND_SPEED, 1.0);
        }
    }

    /** 玩家最近一次伤害到目标的时刻,供 {@link #findTarget} 判断是否"跟着玩家作战"。 */
    private static final Map<UUID, LastHit> LAST_HIT = new HashMap<>();

    /**
     * Only one record per owner exists: each new hit overwrites the previous target and tick.
     */
    private static final class LastHit {
        final UUID targetId;
        final long tick;
        LastHit(UUID targetId, long tick) { this.targetId = targetId; this.tick = tick; }
    }

    /** 玩家造成伤害时记录目标，供杂兵判断"玩家在打谁"。 */
    public static void recordOwnerHit(Player owner, LivingEntity victim) {
        // The stored tick comes from the owner's level clock. findTarget later compares it with
        // the minion's level clock to apply PASSIVE_HIT_WINDOW_TICKS.
        LAST_HIT.put(owner.m_20148_(),
                new LastHit(victim.m_20148_(), owner.m_9236_().m_46467_()));
    }

    /** 触发一次召唤：最多召唤 {@link #SUMMON_COUNT} 只，不超过上限。 */
    public static void trySummon(Level level, Player shooter, Item crossbow, int cooldownTicks) {
        if (shooter.m_36335_().m_41519_(crossbow)) {
            return; // 弩还在冷却中 → 不召唤
        }
        // Counts only this shooter's entries whose entity passes m_6084_; other players' minions
        // never use up these slots.
        int aliveForShooter = 0;
        Iterator<Minion> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Minion m = it.next();
            if (m.owner.equals(shooter.m_20148_()) && m.entity.m_6084_()) aliveForShooter++;
        }
        int slots = MAX_ALIVE - aliveForShooter;
        if (slots <= 0) return;

        // For example, with 5 alive slots = 1, so one is summoned; with 0 to 3 alive, the full 3
        // are summoned.
        int toSummon = Math.min(SUMMON_COUNT, slots);
        // summonOne returns without spawning when m_20615_ gives null, so fewer than toSummon may
        // appear. The cooldown and sound below are applied either way.
        for (int i = 0; i < toSummon; i++) {
            summonOne(level, shooter);
        }
        // 召唤后给这把弩上冷却。
        shooter.m_36335_().m_41524_(crossbow, cooldownTicks);
        level.m_6263_(null, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(),
                SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 0.8F);
    }

    private static void summonOne(Level level, Player shooter) {
        // The type is chosen separately for each minion, so one trigger can mix types.
        EntityType<? extends Mob> type = POOL[level.m_213780_().m_188503_(POOL.length)];
        Mob mob = type.m_20615_(level);
        if (mob == null) return;

        Vec3 pos = randomSpawnPos(level, shooter);
        // Random yaw in [0, 360); pitch stays level.
        mob.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, level.m_213780_().m_188501_() * 360F, 0F);

        // 按召唤方式走原版生成初始化。
        if (level instanceof ServerLevel server) {
            mob.m_6518_(server, level.m_6436_(mob.m_20183_()),
                    MobSpawnType.MOB_SUMMONED, null, null);
        }

        // 在初始化之后戴上头盔，并把头部与手持装备的掉落概率设为 0。
        mob.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42480_));
        mob.m_21409_(EquipmentSlot.HEAD, 0F);
        mob.m_21409_(EquipmentSlot.MAINHAND, 0F);
        mob.m_21409_(EquipmentSlot.OFFHAND, 0F);
        // 防止被自然清除。
        mob.m_21530_();

        // 移动速度加成
        AttributeInstance speed = mob.m_21051_(Attributes.f_22279_);
        // The fixed UUID keeps the bonus from being stacked twice on one mob. MULTIPLY_TOTAL with
        // amount 1.0 doubles the final movement speed.
        if (speed != null && speed.m_22111_(SPEED_MODIFIER_ID) == null) {
            speed.m_22125_(new AttributeModifier(
                    SPEED_MODIFIER_ID, SPEED_MODIFIER_NAME, 1.0,
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
        }

        // 打上杂兵标签
        mob.getPersistentData().m_128379_(MINION_TAG, true);

        // The mob is added to the level before it is tracked, so tick only ever sees entries whose
        // mob was handed to the level.
        level.m_7967_(mob);
        ACTIVE.add(new Minion(mob, shooter.m_20148_()));
        windBurst(mob);
    }

    private static Vec3 randomSpawnPos(Level level, Player shooter) {
        double angle = level.m_213780_().m_188500_() * Math.PI * 2;
        double dist = 1.5 + level.m_213780_().m_188500_() * 1.0;
        double x = shooter.m_20185_() + Math.cos(angle) * dist;
        double z = shooter.m_20189_() + Math.sin(angle) * dist;
        // The column starts eight above the shooter's m_146904_, and only Y is taken from the
        // heightmap result. For example, shooter x = 10.3, angle 0, dist 2 gives x = 12.3: column
        // block x 12, while the returned Vec3 keeps 12.3.
        BlockPos column = new BlockPos((int) Math.floor(x), shooter.m_146904_() + 8, (int) Math.floor(z));
        BlockPos ground = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, column);
        return new Vec3(x, ground.m_123342_(), z);
    }

    public static void tick() {
        Iterator<Minion> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Minion m = it.next();
            if (!m.entity.m_6084_()) {
                // A minion saved with its unloading chunk comes back as a new entity with the same
                // UUID: the entry waits for it, then follows it.
                if (m.entity.m_146911_() != Entity.RemovalReason.UNLOADED_TO_CHUNK) {
                    it.remove(); continue;
                }
                // While that chunk stays unloaded the lookup fails and the entry is skipped
                // without aging, so the lifetime counts only ticks in which the mob is present.
                if (!(m.entity.m_9236_() instanceof ServerLevel server
                        && server.m_8791_(m.entity.m_20148_()) instanceof Mob back)) continue;
                m.entity = back;
            }
            m.age++;
            // 20 * 60 * 5 = 6000 calls. On the 6000th counted tick the mob is removed through
            // m_146870_ and the entry is dropped.
            if (m.age >= LIFETIME_TICKS) {
                m.entity.m_146870_();
                it.remove();
                continue;
            }
            // 出生后的一小段时间内周期性放风丝。
            if (m.age <= WIND_DURATION && m.age % WIND_EVERY == 0) {
                windWisp(m.entity);
            }
            // The AI therefore runs at ages 10, 20, 30 and so on, and never on the tick a minion
            // is added.
            if (m.age % AI_INTERVAL_TICKS != 0) {
                continue; // 低频重刷寻路，避免每 tick 重算
            }
            tickAi(m);
        }
    }

    /**
     * 杂兵 AI：
     * <ol>
     *   <li>与主人过远 → 瞬移回主人身边</li>
     *   <li>无有效目标 → 重新寻找目标</li>
     *   <li>离主人远且无目标 → 寻路回主人</li>
     * </ol>
     */
    private static void tickAi(Minion m) {
        Mob mob = m.entity;
        Level level = mob.m_9236_();

        // When m_46003_ gives null, steps 1 and 3 are skipped and findTarget uses only the
        // nearby-Enemy search.
        Player owner = level.m_46003_(m.owner);

        // 1. 主人过远 → 瞬移
        if (owner != null) {
            double distSq = mob.m_20280_(owner);
            // Squared distances avoid a square root: 16² = 256.
            if (distSq > TELEPORT_DISTANCE * TELEPORT_DISTANCE) {
                teleportNear(mob, owner);
                mob.m_21573_().m_26573_();
            }
        }

        // 2. 寻找/确认锁定目标：优先沿用已有目标，否则找新的
        LivingEntity target = mob.m_5448_();
        // A dead or removed target, or another minion (its own AI hits back at one that hit it), is
        // replaced, or dropped when none is found; any other live target is kept as is.
        if (target == null || !target.m_6084_() || target.m_213877_()
                || target.getPersistentData().m_128471_(MINION_TAG)) {
            target = findTarget(mob, owner, level);
            // Called even with a null result, so a dead or minion target is cleared instead of
            // kept.
            mob.m_6710_(target);
        }

        // 3. 既没有锁定目标、又离主人有一定距离 → 跟向主人
        if (owner != null && mob.m_5448_() == null) {
            double distSq = mob.m_20280_(owner);
            // 5² = 25, so the mob walks toward its owner only when more than 5 blocks away with no
            // target.
            if (distSq > FOLLOW_START_DISTANCE * FOLLOW_START_DISTANCE) {
                mob.m_21573_().m_5624_(owner, 1.0);
            }
        }
    }

    /**
     * 寻找目标的优先级：
     * <ol>
     *   <li>玩家最近 {@link #PASSIVE_HIT_WINDOW_TICKS} tick 内伤害过的目标,
     *       且距杂兵不超过 {@link #PASSIVE_TARGET_RADIUS};</li>
     *   <li>否则在 {@link #ACTIVE_TARGET_RADIUS} 内主动找最近的非杂兵敌对生物。</li>
     * </ol>
     */
    @Nullable
    private static LivingEntity findTarget(Mob mob, @Nullable Player owner, Level level) {
        // 1. 玩家最近打过的目标
        if (owner != null && level instanceof ServerLevel server) {
            LastHit hit = LAST_HIT.get(owner.m_20148_());
            // For example, a hit recorded at tick 1000 still counts at tick 1100 and is ignored
            // from tick 1101 on.
            if (hit != null && level.m_46467_() - hit.tick <= PASSIVE_HIT_WINDOW_TICKS) {
                Entity e = server.m_8791_(hit.targetId);
                if (e instanceof LivingEntity victim
                        && victim.m_6084_()
                        && !(victim instanceof Player)
                        && !victim.getPersistentData().m_128471_(MINION_TAG)
                        && mob.m_20280_(victim) <= PASSIVE_TARGET_RADIUS * PASSIVE_TARGET_RADIUS) {
                    return victim;
                }
            }
        }

        // 2. 主动找范围内最近的敌对生物
        AABB box = mob.m_20191_().m_82400_(ACTIVE_TARGET_RADIUS);
        LivingEntity nearest = null;
        double bestDistSq = Double.MAX_VALUE;
        for (LivingEntity e : level.m_45976_(LivingEntity.class, box)) {
            if (e == mob || !e.m_6084_()) continue;
            if (!(e instanceof Enemy)) continue;
            if (e.getPersistentData().m_128471_(MINION_TAG)) continue;
            double d = mob.m_20280_(e);
            if (d > ACTIVE_TARGET_RADIUS * ACTIVE_TARGET_RADIUS) continue;
            // Strict comparison keeps the first entity found when two are equally close.
            if (d < bestDistSq) {
                bestDistSq = d;
                nearest = e;
            }
        }
        return nearest;
    }

    private static void teleportNear(Mob mob, Player owner) {
        // Reuses the spawn ring, so the mob lands 1.5 to 2.5 blocks from the owner, on top of the
        // heightmap.
        Vec3 pos = randomSpawnPos(mob.m_9236_(), owner);
        mob.m_6021_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /**
     * Forgets every entry without touching the mobs themselves. After this, tick no longer ages,
     * expires or steers them, and LAST_HIT is left as is.
     */
    public static void clear() {
        ACTIVE.clear();
    }

    private LichMinionManager() {}
}
