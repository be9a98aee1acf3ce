/*
 * Forge event handlers that give path crossbow tiers their behaviour. When a qualifying arrow
 * joins a server level, its firing crossbow's tier name is written to the arrow's persistent NBT.
 * The attack, hurt and impact handlers read that tag back to replace damage, add fire, slowness
 * and sounds, and send tier specials to managers such as BleedManager, TornadoManager and
 * QueenMarkManager. The server-tick handler advances those managers once per tick, and the
 * level-unload handler clears them. Skeletons get a one-time roll, stored in NBT, that can turn
 * them into bone skeletons with a replacement attack goal and a crossbow drop.
 */
package com.pelrevel.crossbowpath;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = CrossbowPath.MODID)
public final class CrossbowEvents {

    /** NBT key carried on the bolt entity recording which tier fired it. */
    static final String BOLT_TIER = "CrossbowPathTier";

    /** Whether the bone-skeleton roll has already been made for a skeleton. */
    private static final String SKELETON_ROLLED = "CrossbowPathRolled";
    /** Whether a skeleton became a bone skeleton. */
    private static final String SKELETON_BONE = "CrossbowPathBoneSkeleton";
    /** Per-player absorption-refund cooldown stamp (game time); shared by Undead and Lich. */
    private static final String ABSORB_AT = "CrossbowPathAbsorbAt";

    /**
     * Compared against one random float per skeleton in rollBoneSkeleton, so about one skeleton in
     * ten becomes a bone skeleton.
     */
    private static final float BONE_SKELETON_CHANCE = 0.1F;
    /**
     * At 1.0 the >= test in onLivingDrops rejects no draw below 1.0, so every player kill of a
     * bone skeleton drops the crossbow.
     */
    private static final float BONE_DROP_CHANCE = 1.0F;
    private static final int UNDEAD_REGEN_TICKS = 60;
    private static final int UNDEAD_ABSORB_TICKS = 160;
    /**
     * Game ticks that must pass since the ABSORB_AT stamp before Absorption can be granted again.
     */
    private static final int UNDEAD_ABSORB_COOLDOWN = 240;

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Only joins on the server are handled, because the bolt swap, the tagging and the
        // skeleton roll all write state the server keeps.
        if (event.getLevel().m_5776_()) {
            return;
        }
        if (event.getEntity() instanceof AbstractArrow arrow) {
            // A Queen crossbow's arrow is replaced by a QueenBolt; the
            // replacement is tagged when it joins the level itself.
            if (swapForQueenBolt(event, arrow)) {
                // The original arrow has been cancelled, so it must not be tagged or handed to
                // TrackingArrowManager.
                return;
            }
            tagBolt(arrow);
            TrackingArrowManager.onArrowSpawned(arrow);
        } else if (event.getEntity() instanceof Drowned drowned) {
            alwaysDropTrident(drowned);
        } else if (event.getEntity() instanceof Skeleton skeleton) {
            rollBoneSkeleton(skeleton);
        }
    }

    /**
     * Cancels a crit arrow fired from a Queen crossbow and spawns a
     * {@link QueenBolt} with the same position, motion and stats in its place.
     * Returns true when the swap happened.
     */
    private static boolean swapForQueenBolt(EntityJoinLevelEvent event, AbstractArrow arrow) {
        // Returning false for a QueenBolt stops the replacement from being swapped again when it
        // joins, which would otherwise repeat endlessly.
        if (arrow instanceof QueenBolt || !arrow.m_36795_()) {
            return false;
        }
        if (!(arrow.m_19749_() instanceof LivingEntity shooter)) {
            return false;
        }
        // heldTier checks the main hand first, so a Queen crossbow in the off hand is ignored
        // while another path crossbow is in the main hand.
        CrossbowTier tier = heldTier(shooter);
        if (tier == null || tier.special != CrossbowSpecial.QUEEN) {
            return false;
        }
        Level level = shooter.m_9236_();
        QueenBolt bolt = new QueenBolt(level, shooter);
        bolt.m_7678_(arrow.m_20185_(), arrow.m_20186_(), arrow.m_20189_(),
                arrow.m_146908_(), arrow.m_146909_());
        bolt.m_20256_(arrow.m_20184_());
        bolt.m_36793_(true);
        bolt.m_36762_(arrow.m_36792_());
        bolt.m_36781_(arrow.m_36789_());
        // Pickup is disallowed so the bolt cannot be collected after it lands.
        bolt.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
        // Cancelling the join before m_7967_ means only the QueenBolt ends up in the level.
        event.setCanceled(true);
        level.m_7967_(bolt);
        return true;
    }

    /** Tier of the path crossbow held by the shooter, main hand first. */
    @Nullable
    private static CrossbowTier heldTier(LivingEntity shooter) {
        PathCrossbowItem crossbow = asPathCrossbow(shooter.m_21205_());
        if (crossbow == null) {
            crossbow = asPathCrossbow(shooter.m_21206_());
        }
        return crossbow == null ? null : crossbow.getTier();
    }

    /** Record the firing crossbow's tier on the bolt and apply any creation effects. */
    private static void tagBolt(AbstractArrow arrow) {
        // Only arrows passing m_36795_ are tagged. Every later handler keys off BOLT_TIER, so
        // other arrows from a path crossbow keep vanilla damage and get no specials.
        if (!arrow.m_36795_()) {
            return;
        }
        if (!(arrow.m_19749_() instanceof LivingEntity shooter)) {
            return;
        }
        PathCrossbowItem crossbow = asPathCrossbow(shooter.m_21205_());
        if (crossbow == null) {
            crossbow = asPathCrossbow(shooter.m_21206_());
        }
        if (crossbow == null) {
            return;
        }
        CrossbowTier tier = crossbow.getTier();
        // The enum name is stored so CrossbowTier.byName can resolve it in the hurt and impact
        // handlers; a name it does not recognise makes those handlers do nothing.
        arrow.getPersistentData().m_128359_(BOLT_TIER, tier.name());
        if (tier.fireSeconds > 0) {
            arrow.m_20254_(tier.fireSeconds);
        }
        // Piercing is only raised, never lowered: an arrow already at 3 fired from a tier with 2
        // keeps 3.
        if (tier.piercing > arrow.m_36796_()) {
            arrow.m_36767_((byte) tier.piercing);
        }
        if (tier.shootSound != null) {
            shooter.m_9236_().m_6263_(null, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(),
                    tier.shootSound, SoundSource.PLAYERS, 0.9F, 1.1F);
        }
        // FrenzyVolley is told about every tagged bolt, whatever its tier.
        FrenzyVolley.onBoltSpawned(arrow, tier);
    }

    private static void alwaysDropTrident(Drowned drowned) {
        // Only drowned holding Items.f_42713_ in the main hand get a drop chance of 1.0 for that
        // slot.
        if (drowned.m_21205_().m_150930_(Items.f_42713_)) {
            drowned.m_21409_(EquipmentSlot.MAINHAND, 1.0F);
        }
    }

    /** Support bolts heal or buff the entity they hit and are consumed, dealing nothing. */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity target = event.getEntity();
        if (target.m_9236_().m_5776_()) {
            return;
        }
        // Only attacks whose m_7640_ is an AbstractArrow are considered, so melee hits and other
        // projectiles pass through untouched.
        if (!(event.getSource().m_7640_() instanceof AbstractArrow arrow)) {
            return;
        }
        CrossbowTier tier = tierOf(arrow);
        if (tier == null) {
            return;
        }
        // Frenzy returns before the support branch, so its attack still lands, with the
        // invulnerability window cleared.
        if (tier.special == CrossbowSpecial.FRENZY) {
            // Pierce invulnerability windows so the whole volley lands.
            FrenzyVolley.pierceInvulnerability(target);
            return;
        }
        if (!tier.special.isSupport()) {
            return;
        }
        switch (tier.special) {
            case HEAL -> SupportEffects.heal(target);
            case EMPOWER -> SupportEffects.empower(target);
            default -> { }
        }
        // Cancelling the attack keeps support bolts from dealing damage, and m_146870_ consumes
        // the arrow so it cannot hit again.
        event.setCanceled(true);
        arrow.m_146870_();
    }

    /** Tell the Lich minion manager whenever a player hurts something. */
    @SubscribeEvent
    public static void onAnyLivingHurt(LivingHurtEvent event) {
        if (!event.getEntity().m_9236_().m_5776_()
                && event.getSource().m_7639_() instanceof Player attacker) {
            // Runs for every hurt credited to a player through m_7639_, not only crossbow hits.
            LichMinionManager.recordOwnerHit(attacker, event.getEntity());
        }
    }

    /** Damage dealt while a Queen mark is detonating is halved. */
    @SubscribeEvent
    public static void onQueenBlastDamage(LivingHurtEvent event) {
        // Multiplies whatever amount is current. onLivingHurt sets a fixed amount for tier bolts,
        // so when a bolt hits during a detonation, whichever listener runs later decides the
        // damage.
        if (event.getEntity().m_9236_().m_5776_() || !QueenMarkManager.isDetonating()) {
            return;
        }
        event.setAmount(event.getAmount() * QueenMarkManager.DAMAGE_SCALE);
    }

    /** Replace the arrow damage with the tier's damage and apply its on-hit effects. */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        Level level = victim.m_9236_();
        if (level.m_5776_()) {
            return;
        }
        if (!(event.getSource().m_7640_() instanceof AbstractArrow arrow)) {
            return;
        }
        CompoundTag data = arrow.getPersistentData();
        if (!data.m_128441_(BOLT_TIER)) {
            return;
        }
        // An unrecognised stored name yields null and leaves the damage untouched.
        CrossbowTier tier = CrossbowTier.byName(data.m_128461_(BOLT_TIER));
        if (tier == null) {
            return;
        }

        // The tier's damage replaces the amount the arrow computed outright, so arrow speed no
        // longer changes the hit.
        event.setAmount(tier.damage);
        if (tier.fireSeconds > 0) {
            victim.m_20254_(tier.fireSeconds);
        }
        if (tier.slownessTicks > 0) {
            victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, tier.slownessTicks,
                    tier.slownessAmplifier));
        }
        if (tier.hitSound != null) {
            level.m_6263_(null, victim.m_20185_(), victim.m_20186_(), victim.m_20189_(),
                    tier.hitSound, SoundSource.PLAYERS, tier.hitSoundVolume, 1.0F);
        }

        // Bleed and tornado credit goes only to player shooters; a mob firing a tagged bolt passes
        // null and gets no reward.
        Player shooter = arrow.m_19749_() instanceof Player player ? player : null;
        switch (tier.special) {
            // Hitting a victim that is already bleeding refreshes the bleed rather than stacking
            // it, but the shooter reward runs on every hit.
            case UNDEAD, LICH -> {
                BleedManager.apply(victim, shooter);
                if (shooter != null) {
                    rewardUndeadShooter(shooter);
                }
            }
            case GALE -> TornadoManager.spawn(level, victim.m_20185_(), victim.m_20186_(),
                    victim.m_20189_(), shooter, 0.0);
            case TEMPEST -> TornadoManager.spawn(level, victim.m_20185_(), victim.m_20186_(),
                    victim.m_20189_(), shooter, 1.0);
            default -> { }
        }
    }

    /** Impact specials: Queen marks, Ender Storage handling and the Tempest updraft on block hits. */
    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (!(event.getEntity() instanceof AbstractArrow arrow)) {
            return;
        }
        Level level = arrow.m_9236_();
        if (level.m_5776_()) {
            return;
        }
        CompoundTag data = arrow.getPersistentData();
        if (!data.m_128441_(BOLT_TIER)) {
            return;
        }
        CrossbowTier tier = CrossbowTier.byName(data.m_128461_(BOLT_TIER));
        if (tier == null) {
            return;
        }

        // Queen impacts are handled for entity and block hits alike and return before any other
        // special. The event is not cancelled, so vanilla impact handling still follows.
        if (tier.special == CrossbowSpecial.QUEEN) {
            LivingEntity shooter = arrow.m_19749_() instanceof LivingEntity living ? living : null;
            if (event.getRayTraceResult() instanceof EntityHitResult entityHit
                    && entityHit.m_82443_() instanceof LivingEntity target) {
                QueenMarkManager.markEntity(level, target, shooter);
            } else if (event.getRayTraceResult() instanceof BlockHitResult queenBlock) {
                QueenMarkManager.markBlock(level, queenBlock.m_82425_(), shooter, arrow);
            }
            return;
        }
        if (tier.special == CrossbowSpecial.ENDER) {
            // The impact is cancelled and the bolt removed only when EnderStorage reports it
            // handled the hit; otherwise the bolt lands as usual.
            if (EnderStorage.handleImpact(arrow, event.getRayTraceResult())) {
                event.setCanceled(true);
                arrow.m_146870_();
            }
            return;
        }
        // Past this point only block hits by Tempest bolts remain; Tempest entity hits are handled
        // by the tornado in onLivingHurt.
        if (!(event.getRayTraceResult() instanceof BlockHitResult blockHit)) {
            return;
        }
        if (tier.special != CrossbowSpecial.TEMPEST) {
            return;
        }
        Vec3 loc = blockHit.m_82450_();
        UpdraftManager.spawn(level, loc.f_82479_, loc.f_82480_, loc.f_82481_);
    }

    /** Lich minions never target a player. */
    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        // Replacing the new target with null stops a minion from switching to a player, while
        // targets that are not players pass unchanged.
        if (event.getNewTarget() instanceof Player
                && event.getEntity().getPersistentData().m_128471_(LichMinionManager.MINION_TAG)) {
            event.setNewTarget(null);
        }
    }

    /** Undead reward: Regeneration on every hit, plus Absorption on a per-player cooldown. */
    private static void rewardUndeadShooter(Player shooter) {
        shooter.m_7292_(new MobEffectInstance(MobEffects.f_19605_, UNDEAD_REGEN_TICKS, 0));
        CompoundTag data = shooter.getPersistentData();
        long now = shooter.m_9236_().m_46467_();
        long last = data.m_128454_(ABSORB_AT);
        // A stamp of 0 means Absorption was never granted. Example: granted at tick 1000, hits at
        // 1100 only renew Regeneration, and the first hit at 1240 or later grants Absorption again
        // and re-stamps.
        if (last == 0L || now - last >= UNDEAD_ABSORB_COOLDOWN) {
            data.m_128356_(ABSORB_AT, now);
            shooter.m_7292_(new MobEffectInstance(MobEffects.f_19617_, UNDEAD_ABSORB_TICKS, 0));
        }
    }

    /** Advance all server-side lifetime effects each tick. */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Filtering on END makes each manager advance once per server tick rather than twice.
        if (event.phase == TickEvent.Phase.END) {
            // A bleed applied by a hurt event earlier in the same tick starts counting down in
            // this call.
            BleedManager.tick();
            TornadoManager.tick();
            LichMinionManager.tick();
            UpdraftManager.tick();
            TrackingArrowManager.tick();
            ShieldManager.tick();
            FrenzyVolley.tick();
            QueenMarkManager.tick();
        }
    }

    /** Drop all in-memory entity state when a level unloads. */
    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // Fires once per unloading level, yet a server level's unload wipes the shared state for
        // all levels. In single-player the client's level unloads too (on a dimension change)
        // while the server still uses that state, so it is left alone.
        if (event.getLevel().m_5776_()) {
            return;
        }
        BleedManager.clear();
        TornadoManager.clear();
        LichMinionManager.clear();
        UpdraftManager.clear();
        TrackingArrowManager.clear();
        ShieldManager.clear();
        FrenzyVolley.clear();
        QueenMarkManager.clear();
    }

    /** Let the updraft manager apply its air control to each player on the server. */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().m_5776_()) {
            UpdraftManager.airControl(event.player);
        }
    }

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        // This listener has no side check; whenever consumeNoFall returns true, the fall event is
        // cancelled and the fall does no damage.
        if (UpdraftManager.consumeNoFall(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    private static void rollBoneSkeleton(Skeleton skeleton) {
        CompoundTag data = skeleton.getPersistentData();
        // The roll is made once per skeleton: the SKELETON_ROLLED flag lives in persistent data,
        // which is saved with the entity, so a reloaded skeleton keeps its outcome.
        if (!data.m_128471_(SKELETON_ROLLED)) {
            data.m_128379_(SKELETON_ROLLED, true);
            if (skeleton.m_217043_().m_188501_() < BONE_SKELETON_CHANCE) {
                data.m_128379_(SKELETON_BONE, true);
                skeleton.m_8061_(EquipmentSlot.MAINHAND,
                        new ItemStack(ModItems.of(CrossbowTier.BONE)));
                // Equip armor and keep all of this equipment from dropping.
                skeleton.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
                skeleton.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
                // Drop chances of 0 keep the given gear from dropping on death; the crossbow drop
                // comes from onLivingDrops instead.
                skeleton.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
                skeleton.m_21409_(EquipmentSlot.HEAD, 0.0F);
                skeleton.m_21409_(EquipmentSlot.CHEST, 0.0F);
            }
        }
        // Runs on every join, reloads included, because goals are not saved with the entity and
        // must be installed again each time.
        if (data.m_128471_(SKELETON_BONE)) {
            applyBoneSkeletonAi(skeleton);
        }
    }

    /** 将骷髅原本的攻击 goal 替换为 BoneSkeletonAttackGoal。 */
    private static void applyBoneSkeletonAi(Skeleton skeleton) {
        // The predicate also matches BoneSkeletonAttackGoal, so a copy left by an earlier join is
        // cleared along with the vanilla melee and bow goals before one new goal is added at
        // priority 4.
        skeleton.f_21345_.m_262460_(goal ->
                goal instanceof MeleeAttackGoal
                || goal instanceof RangedBowAttackGoal
                || goal instanceof BoneSkeletonAttackGoal);
        skeleton.f_21345_.m_25352_(4, new BoneSkeletonAttackGoal(skeleton));
    }

    /** A player-killed bone skeleton yields its crossbow, worn-down but usable. */
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof Skeleton skeleton)) {
            return;
        }
        if (!skeleton.getPersistentData().m_128471_(SKELETON_BONE)) {
            return;
        }
        // Only deaths credited to a player through m_7639_ drop the crossbow.
        if (!(event.getSource().m_7639_() instanceof Player)) {
            return;
        }
        if (skeleton.m_217043_().m_188501_() >= BONE_DROP_CHANCE) {
            return;
        }
        ItemStack stack = new ItemStack(ModItems.of(CrossbowTier.BONE));
        int max = stack.m_41776_();
        if (max > 0) {
            // Flooring third at 1 keeps the random bound positive when max is tiny. With max =
            // 300, third is 100 and remaining is 100 plus the random part, and max - remaining,
            // floored at 0, is passed to m_41721_.
            int third = Math.max(1, max / 3);
            int remaining = third + skeleton.m_217043_().m_188503_(third + 1);
            stack.m_41721_(Math.max(0, max - remaining));
        }
        event.getDrops().add(new ItemEntity(skeleton.m_9236_(), skeleton.m_20185_(),
                skeleton.m_20227_(0.5D), skeleton.m_20189_(), stack));
    }

    /** Tier carried by a crossbow-fired bolt, or {@code null} for ordinary arrows. */
    @Nullable
    static CrossbowTier tierOf(AbstractArrow arrow) {
        CompoundTag data = arrow.getPersistentData();
        return data.m_128441_(BOLT_TIER) ? CrossbowTier.byName(data.m_128461_(BOLT_TIER)) : null;
    }

    @Nullable
    private static PathCrossbowItem asPathCrossbow(ItemStack stack) {
        return stack.m_41720_() instanceof PathCrossbowItem crossbow ? crossbow : null;
    }

    private CrossbowEvents() {
    }
}
