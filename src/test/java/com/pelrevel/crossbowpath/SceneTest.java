package com.pelrevel.crossbowpath;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.GameLoop;
import standin.ModLoader;

/** Loads the mod once, as the start does, and opens a fresh level with its player for each test. */
abstract class SceneTest {
    static final ModLoader.LoadedMod MOD = ModLoader.load(Dist.CLIENT);

    GameLoop loop;
    ServerLevel level;
    ServerPlayer player;

    @BeforeEach
    void openLevel() {
        loop = new GameLoop(1L);
        level = loop.level();
        player = loop.player();
    }

    @AfterEach
    void closeLevel() {
        loop.close();
    }

    <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.m_20615_(level);
        entity.m_6034_(x, y, z);
        level.m_7967_(entity);
        return entity;
    }

    ItemStack hold(CrossbowTier tier) {
        ItemStack stack = new ItemStack(ModItems.of(tier));
        player.m_8061_(EquipmentSlot.MAINHAND, stack);
        return stack;
    }

    /** Holds a crossbow of the tier, with arrows in the inventory, and draws it until it stops. */
    ItemStack load(CrossbowTier tier) {
        ItemStack stack = hold(tier);
        player.m_150109_().m_36054_(new ItemStack(Items.f_42412_, 16));
        player.useItem(InteractionHand.MAIN_HAND);
        for (int i = 0; i < 100 && player.m_6117_(); i++) loop.tick();
        return stack;
    }

    /** Uses the held crossbow and returns the one bolt that joined the level. */
    AbstractArrow fire() {
        List<AbstractArrow> before = arrows();
        player.useItem(InteractionHand.MAIN_HAND);
        List<AbstractArrow> fired = arrows();
        fired.removeAll(before);
        assertEquals(1, fired.size(), "bolts fired");
        return fired.get(0);
    }

    List<AbstractArrow> arrows() {
        return new ArrayList<>(level.entities().stream()
                .filter(AbstractArrow.class::isInstance).map(AbstractArrow.class::cast).toList());
    }

    /** A zombie standing at (x, 0, z) with the given health. */
    Zombie zombie(double x, double z, float health) {
        Zombie zombie = spawn(EntityType.f_20501_, x, 0, z);
        zombie.m_21051_(Attributes.f_22276_).m_22100_(health);
        zombie.m_21153_(health);
        return zombie;
    }

    /** The victim hurt by a bolt of the tier that the player shot, as an arrow's hit does it. */
    boolean hitBy(CrossbowTier tier, LivingEntity victim, float amount) {
        Arrow bolt = new Arrow(level, player);
        bolt.getPersistentData().m_128359_(CrossbowEvents.BOLT_TIER, tier.name());
        return victim.m_6469_(DamageSource.builtin("arrow", bolt, player), amount);
    }

    /** What the in-process client drew in the last frame. */
    static List<String> drawn() {
        return Minecraft.m_91087_().m_91269_().m_110104_().drawn();
    }
}
