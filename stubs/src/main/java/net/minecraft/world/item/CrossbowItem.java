// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.item;

import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The game's crossbow: used while loaded it fires its charged projectiles; used while empty with
 * ammo it starts charging, and releasing after the charge time loads one projectile.
 */
public class CrossbowItem extends Item {
    /**
     * Both predicates accept only arrows, whereas the game's crossbow also lets firework rockets
     * held in hand be loaded and fired.
     */
    private static final Predicate<ItemStack> ARROW_ONLY = stack -> stack.m_41720_() instanceof ArrowItem;
    private static final float SHOT_SPEED = 3.15F;

    public CrossbowItem(Properties properties) { super(properties); }

    public Predicate<ItemStack> m_6437_() { return ARROW_ONLY; }

    public Predicate<ItemStack> m_6442_() { return ARROW_ONLY; }

    public static boolean m_40932_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_("Charged");
    }

    /** 25 ticks less 5 per quick-charge level, the level read through getEnchantmentLevel. */
    public static int m_40939_(ItemStack stack) {
        return 25 - 5 * stack.getEnchantmentLevel(Enchantments.f_44960_);
    }

    @Override
    public int m_8105_(ItemStack stack) { return m_40939_(stack) + 3; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (m_40932_(stack)) {
            shoot(level, player, stack);
            return new InteractionResultHolder<>(true, stack);
        }
        if (!player.m_6298_(stack).m_41619_()) {
            player.m_6672_(hand);
            return new InteractionResultHolder<>(true, stack);
        }
        return new InteractionResultHolder<>(false, stack);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (m_8105_(stack) - timeLeft >= m_40939_(stack) && !m_40932_(stack) && load(entity, stack)) {
            stack.m_41784_().m_128379_("Charged", true);
        }
    }

    /** Adds one projectile from the ammo to the charged list, using it up unless in creative. */
    private static boolean load(LivingEntity entity, ItemStack crossbow) {
        // Each load adds one projectile here, whereas the game's crossbow loads three when it
        // carries multishot.
        ItemStack ammo = entity instanceof Player p ? p.m_6298_(crossbow) : new ItemStack(Items.f_42412_);
        if (ammo.m_41619_()) return false;
        ItemStack loaded = ammo.m_41777_();
        loaded.m_41764_(1);
        if (entity instanceof Player p && !p.m_150110_().f_35937_) {
            ammo.m_41774_(1);
            if (ammo.m_41619_()) p.m_150109_().m_36057_(ammo);
        }
        ListTag list = crossbow.m_41784_().m_128437_("ChargedProjectiles");
        list.add(loaded.m_41739_(new CompoundTag()));
        crossbow.m_41784_().m_128365_("ChargedProjectiles", list);
        return true;
    }

    /** Fires each charged projectile along the shooter's look; then the crossbow is empty. */
    private static void shoot(Level level, LivingEntity shooter, ItemStack crossbow) {
        CompoundTag tag = crossbow.m_41784_();
        for (Tag saved : tag.m_128437_("ChargedProjectiles")) {
            ItemStack ammo = ItemStack.m_41712_((CompoundTag) saved);
            AbstractArrow arrow = ammo.m_41720_() instanceof ArrowItem arrowItem
                    ? arrowItem.m_6394_(level, ammo, shooter) : new Arrow(level, shooter);
            if (shooter instanceof Player) arrow.m_36762_(true);
            arrow.m_36793_(true);
            int piercing = crossbow.getEnchantmentLevel(Enchantments.f_44961_);
            if (piercing > 0) arrow.m_36767_((byte) piercing);
            Vec3 look = shooter.m_20154_();
            // The shot leaves with no spread here, whereas the game's crossbow fires with an
            // inaccuracy of 1.
            arrow.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, SHOT_SPEED, 0.0F);
            level.m_7967_(arrow);
            crossbow.hurtAndBreak(1, shooter);
        }
        tag.m_128473_("ChargedProjectiles");
        tag.m_128379_("Charged", false);
    }
}
