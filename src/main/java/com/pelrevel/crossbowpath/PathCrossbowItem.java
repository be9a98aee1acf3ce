package com.pelrevel.crossbowpath;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

/** One crossbow item, parameterised by {@link CrossbowTier}. */
public class PathCrossbowItem extends CrossbowItem {
    /**
     * Every behaviour below branches on this tier, so one class serves all crossbow tiers.
     */
    private final CrossbowTier tier;

    public PathCrossbowItem(CrossbowTier tier, Properties props) {
        super(props);
        this.tier = tier;
    }

    public CrossbowTier getTier() { return tier; }

    // ---- Auto-fire ----

    /** Remaining use ticks at which the crossbow counts as fully charged. */
    private static final int FULL_AT = 3;

    /** Remaining use ticks at which an auto-fire crossbow switches to loaded. */
    private int chargeAt() { return FULL_AT + holdTicks(); }
    public static final boolean AUTO_FIRE = true;

    /** Extra use ticks an auto-fire crossbow gets on top of the vanilla charge time. */
    private int holdTicks() { return tier.autoFires() ? tier.holdTicks : 0; }

    /**
     * Adding holdTicks lengthens use by the same amount that chargeAt adds to FULL_AT. Loading
     * therefore happens at the same elapsed tick as without the hold window, and the item stays
     * held holdTicks longer. With holdTicks 10, the crossbow loads at remaining 13 and use stops
     * at remaining 3.
     */
    @Override
    public int m_8105_(ItemStack stack) {
        // Total use length = vanilla charge time + optional hold window.
        return super.m_8105_(stack) + holdTicks();
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remaining) {
        super.m_5929_(level, entity, stack, remaining);
        // Vanilla handling always runs first. Loading and stopping happen only on the server, only
        // for players and only for auto-fire tiers.
        if (!tier.autoFires() || !(entity instanceof Player) || level.m_5776_()) return;
        // While still drawing, flip to "loaded" the instant the full-charge threshold is reached.
        if (remaining <= chargeAt() && !m_40932_(stack)) {
            // Goes through the override below, so stale projectiles are cleared and a Tracking
            // Arrow is preferred before loading.
            m_5551_(stack, level, entity, remaining);
        }
        // Once loaded, stop using the item.
        if (remaining <= FULL_AT && m_40932_(stack)) {
            // Only ends use once m_40932_ reports loaded, so a failed load keeps the player
            // drawing.
            entity.m_5810_();
        }
    }

    // ---- Autoloading + Lich summon ----

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Summons run on the server only; the autoload block further down runs on both sides.
        if (!level.m_5776_()) {
            // Lich summon when the crossbow is not loaded yet.
            if (tier.special == CrossbowSpecial.LICH && !m_40932_(stack)) {
                // The lich path passes the cooldown to the manager and does not set it here.
                LichMinionManager.trySummon(level, player, this, tier.cooldownTicks);
            } else if (tier.special == CrossbowSpecial.SHIELD && m_40932_(stack)
                    && !player.m_36335_().m_41519_(this)) {
                // Summon a shield when firing a loaded crossbow, gated by the shared cooldown.
                ShieldManager.spawn(level, player);
                // The cooldown is started only when a shield actually spawned.
                player.m_36335_().m_41524_(this, tier.cooldownTicks);
            }
        }

        // Remember whether this was a refire (already loaded) before the vanilla logic runs.
        boolean wasCharged = m_40932_(stack);

        // wasCharged must be read before this call, because the vanilla logic changes the charged
        // state.
        InteractionResultHolder<ItemStack> result = super.m_7203_(level, player, hand);

        // Autoloading: a shot from a loaded crossbow instantly reloads the next one and starts
        // the shared cooldown.
        if (tier.autoReloads() && wasCharged && !m_40932_(stack)) {
            // The cooldown is set before reloading, so it applies even when instantReload finds no
            // ammo and leaves the crossbow empty.
            player.m_36335_().m_41524_(this, tier.cooldownTicks);
            instantReload(player, stack);
        }
        return result;
    }

    /**
     * Instantly loads one projectile into the crossbow, preferring a Tracking Arrow when the
     * crossbow supports it. Creative-mode players get a free arrow when they have no ammo.
     *
     * @return whether a projectile was loaded.
     */
    public static boolean instantReload(Player player, ItemStack crossbow) {
        // Reorders the inventory first, so the ammo lookup on the next line finds a Tracking Arrow
        // if one is supported.
        if (crossbow.m_41720_() instanceof PathCrossbowItem self) self.preferTrackingArrow(player);
        boolean creative = player.m_150110_().f_35937_;
        ItemStack ammo = player.m_6298_(crossbow);
        // Without ammo, a non-creative player gets false and the crossbow is left untouched.
        if (ammo.m_41619_()) {
            if (!creative) return false;
            ammo = new ItemStack(Items.f_42412_);
        }
        // Exactly one projectile is loaded, whatever the size of the ammo stack.
        ItemStack loaded = ammo.m_41777_();
        loaded.m_41764_(1);

        if (!creative) {
            // Shrinks only after the copy is made, so the loaded projectile keeps count 1.
            // Creative players consume nothing.
            ammo.m_41774_(1);
            if (ammo.m_41619_()) player.m_150109_().m_36057_(ammo);
        }

        // The projectile list is replaced, not appended to, so the crossbow holds at most this one
        // projectile.
        CompoundTag tag = crossbow.m_41784_();
        ListTag list = new ListTag();
        list.add(loaded.m_41739_(new CompoundTag()));
        tag.m_128365_("ChargedProjectiles", list);
        tag.m_128379_("Charged", true);
        return true;
    }

    // ---- Shield tier: main-hand armor bonus ----

    private static final UUID SHIELD_MAINHAND_ID = UUID.fromString("2f8b41c6-7d3e-4a15-9c02-6b7e5d1a4f38");
    /** Bonus armor while a shield-tier crossbow is held in the main hand. */
    public static final double SHIELD_ARMOR_BONUS = 5.0;
    /**
     * One shared immutable map: every shield-tier stack uses the same modifier UUID, so the bonus
     * never stacks.
     */
    private static final Multimap<Attribute, AttributeModifier> SHIELD_MAINHAND = shieldBonus();

    private static Multimap<Attribute, AttributeModifier> shieldBonus() {
        ImmutableMultimap.Builder<Attribute, AttributeModifier> b = ImmutableMultimap.builder();
        b.put(Attributes.f_22284_, new AttributeModifier(SHIELD_MAINHAND_ID,
                "crossbowpath_shield_mainhand", SHIELD_ARMOR_BONUS, AttributeModifier.Operation.ADDITION));
        return b.build();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        // Only the main hand gets the armor bonus; every other slot falls back to vanilla.
        if (tier.special == CrossbowSpecial.SHIELD && slot == EquipmentSlot.MAINHAND) {
            return SHIELD_MAINHAND;
        }
        return super.getAttributeModifiers(slot, stack);
    }

    /**
     * Before a fresh load, drops leftover charged projectiles and moves a Tracking Arrow to the
     * front of the ammo search; then runs the vanilla release logic.
     */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Runs only on a fresh load; an already loaded crossbow goes straight to vanilla.
        if (!m_40932_(stack)) {
            clearStaleProjectiles(stack);
            if (entity instanceof Player player) preferTrackingArrow(player);
        }
        super.m_5551_(stack, level, entity, timeLeft);
    }

    /** Removes leftover charged projectiles from an unloaded crossbow. */
    private static void clearStaleProjectiles(ItemStack stack) {
        // A stack with no tag has nothing to clear.
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("ChargedProjectiles")) {
            tag.m_128473_("ChargedProjectiles");
        }
    }

    /** Swaps the first Tracking Arrow into the slot of the first supported ammo stack. */
    private void preferTrackingArrow(Player player) {
        NonNullList<ItemStack> items = player.m_150109_().f_35974_;
        Predicate<ItemStack> supported = m_6437_();
        // Tiers whose ammo predicate rejects Tracking Arrows, such as the Queen, leave the
        // inventory as it is.
        if (!supported.test(new ItemStack(ModItems.TRACKING_ARROW.get()))) return;
        int firstSupported = -1;
        int firstTracking = -1;
        for (int i = 0; i < items.size(); i++) {
            ItemStack slot = items.get(i);
            if (slot.m_41619_()) continue;
            if (firstTracking < 0 && slot.m_150930_(ModItems.TRACKING_ARROW.get())) firstTracking = i;
            if (firstSupported < 0 && supported.test(slot)) firstSupported = i;
            if (firstTracking >= 0 && firstSupported >= 0) break;
        }
        // Nothing is moved when either stack is missing or both are in the same slot.
        if (firstTracking < 0 || firstSupported < 0 || firstTracking == firstSupported) return;
        ItemStack front = items.get(firstSupported);
        // Swap: if the first supported ammo sits in slot 2 and the Tracking Arrow in slot 7, slot
        // 2 now holds the Tracking Arrow.
        items.set(firstSupported, items.get(firstTracking));
        items.set(firstTracking, front);
        // Marks the inventory changed after the direct list edits.
        player.m_150109_().m_6596_();
    }

    // ---- Queen: TNT-only ammo ----

    /** Only TNT may be loaded into the Queen's crossbow. */
    private static final Predicate<ItemStack> TNT_ONLY = stack -> stack.m_150930_(Items.f_41996_);

    /**
     * Both this predicate and m_6442_ return TNT_ONLY for the Queen; the two must stay in
     * agreement.
     */
    @Override
    public Predicate<ItemStack> m_6437_() {
        return tier.special == CrossbowSpecial.QUEEN ? TNT_ONLY : super.m_6437_();
    }

    @Override
    public Predicate<ItemStack> m_6442_() {
        return tier.special == CrossbowSpecial.QUEEN ? TNT_ONLY : super.m_6442_();
    }

    // ---- Durability: only Legendary types are unbreakable ----

    @Override
    public boolean m_41465_() {
        // Legendary crossbows never lose durability.
        return !tier.legendary;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Also scrub any stale damage accrued before this ever became unbreakable.
        if (tier.legendary && stack.m_41773_() != 0) stack.m_41721_(0);
        super.m_6883_(stack, level, entity, slot, selected);
    }

    /** Dyes legendary item names gold (and honours {@link CrossbowTier#nameColor}). */
    @Override
    public Component m_7626_(ItemStack stack) {
        Component name = super.m_7626_(stack);
        // A tier's nameColor wins over legendary gold; with neither, the name is returned
        // unstyled.
        ChatFormatting color = tier.nameColor != null ? tier.nameColor
                : (tier.legendary ? ChatFormatting.GOLD : null);
        return color == null ? name : name.m_6881_().m_130940_(color);
    }

    // ---- Enchantability ----

    /** Legendary tiers are always enchantable; the rest follow vanilla. */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return tier.legendary || super.m_5812_(stack);
    }

    /** Fixed passive enchantments baked into specific tiers. */
    @Override
    public int getEnchantmentLevel(ItemStack stack, Enchantment ench) {
        int applied = super.getEnchantmentLevel(stack, ench);
        // A negative tier value adds to the applied level: tier -2 with applied 3 gives 1, and
        // with applied 0 gives -2. A positive value is a floor: tier 2 with applied 1 gives 2.
        if (ench == Enchantments.f_44960_) {
            // A negative tier value is a charge penalty that applied Quick Charge offsets;
            // otherwise the tier's level is a floor.
            return tier.quickCharge < 0 ? tier.quickCharge + applied
                 : Math.max(applied, tier.quickCharge);
        }
        if (ench == Enchantments.f_44961_) {
            // Floor only; a tier piercing of 0 leaves the applied level unchanged.
            return Math.max(applied, tier.piercing);
        }
        if (ench == Enchantments.f_44959_ && tier.multishot) {
            // Multishot tiers report at least level 1 even when unenchanted.
            return Math.max(applied, 1);
        }
        return applied;
    }

    // ---- Tooltips ----

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        appendDescLines(tooltip);
        if (tier.special == CrossbowSpecial.ENDER) {
            Component stored = EnderStorage.storedName(stack);
            tooltip.add(stored != null
                    ? Component.m_237110_("tooltip.crossbowpath.ender_crossbow.stored", stored)
                            .m_130940_(ChatFormatting.LIGHT_PURPLE)
                    : Component.m_237115_("tooltip.crossbowpath.ender_crossbow.empty")
                            .m_130940_(ChatFormatting.DARK_GRAY));
        }
        // Zero or negative tier damage adds no damage line.
        if (tier.damage > 0f) {
            tooltip.add(Component.m_237110_("tooltip.crossbowpath.damage", formatDamage(tier.damage))
                    .m_130940_(ChatFormatting.DARK_GREEN));
        }
        if (tier.legendary) {
            tooltip.add(Component.m_237115_("tooltip.crossbowpath.unbreakable")
                    .m_130940_(ChatFormatting.DARK_GREEN));
        }
    }

    /**
     * The flavour line and the tip line. {@link CrossbowTier#descStyle} decides which line
     * comes on top and what color each one is.
     */
    private void appendDescLines(List<Component> tooltip) {
        String descKey = "tooltip.crossbowpath." + tier.id + ".desc";
        // A null tipColor means no tip line, whatever descStyle says.
        if (tier.tipColor == null) {                 // no tip — plain gray flavour only
            if (tier.hasWeaponDesc()) tooltip.add(Component.m_237115_(descKey).m_130940_(ChatFormatting.GRAY));
            return;
        }
        // Tip line in the tier's tip color.
        Component tip = Component.m_237115_("tooltip.crossbowpath." + tier.id).m_130940_(tier.tipColor);
        if (!tier.hasWeaponDesc()) {                 // no flavour line at all — tip only
            tooltip.add(tip);
            return;
        }
        // descStyle matters only when both the flavour line and the tip line exist.
        switch (tier.descStyle) {
            case SWAP_COLOR -> {                              // desc in tip color, tip gray
                tooltip.add(Component.m_237115_(descKey).m_130940_(tier.tipColor));
                tooltip.add(Component.m_237115_("tooltip.crossbowpath." + tier.id).m_130940_(ChatFormatting.GRAY));
            }
            case SWAP_ORDER -> {                              // tip first, then gray desc
                tooltip.add(tip);
                tooltip.add(Component.m_237115_(descKey).m_130940_(ChatFormatting.GRAY));
            }
            default -> {                                      // gray desc, then the tip
                tooltip.add(Component.m_237115_(descKey).m_130940_(ChatFormatting.GRAY));
                tooltip.add(tip);
            }
        }
    }

    /** Whole damage displays without a decimal point; fractional damage shows its real value. */
    private static String formatDamage(float d) {
        // 4.0 shows as "4"; 4.5 shows as "4.5".
        return d == Math.rint(d) ? String.valueOf((int) d) : String.valueOf(d);
    }
}
