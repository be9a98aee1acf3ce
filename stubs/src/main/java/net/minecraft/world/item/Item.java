// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
    }

    @Override
    public Item m_5456_() { return this; }

    public int getMaxStackSize() { return maxStackSize; }

    public int getMaxDamage() { return maxDamage; }

    public Rarity getRarity() { return rarity; }

    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        return "item." + id.m_135827_() + "." + id.m_135815_();
    }

    public Component m_7626_(ItemStack stack) { return Component.m_237115_(getDescriptionId()); }

    public boolean m_41465_() { return maxDamage > 0; }

    public boolean m_5812_(ItemStack stack) { return maxStackSize == 1 && m_41465_(); }

    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return new InteractionResultHolder<>(false, player.m_21120_(hand));
    }

    public int m_8105_(ItemStack stack) { return 0; }

    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remaining) {}

    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {}

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}

    /** The level enchanted onto the stack (its "Enchantments" list). */
    public int getEnchantmentLevel(ItemStack stack, Enchantment enchantment) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return 0;
        for (Tag entry : tag.m_128437_("Enchantments")) {
            CompoundTag e = (CompoundTag) entry;
            // Ids must match exactly as written here, whereas the game parses them as resource
            // locations, so an id without a namespace matches its minecraft one, and it clamps the
            // level to 0 through 255.
            if (e.m_128461_("id").equals(enchantment.id())) return e.m_128451_("lvl");
        }
        return 0;
    }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        return ImmutableMultimap.of();
    }

    public static class Properties {
        private int maxStackSize = 64;
        private int maxDamage;
        private Rarity rarity = Rarity.COMMON;

        public Properties m_41487_(int size) {
            maxStackSize = size;
            return this;
        }

        public Properties m_41503_(int durability) {
            maxDamage = durability;
            maxStackSize = 1;
            return this;
        }

        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }
    }
}
