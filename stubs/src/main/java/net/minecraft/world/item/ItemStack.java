// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

/** An item with a count, a damage value and a tag. */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public static ItemStack m_41712_(CompoundTag saved) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(saved.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, saved.m_128451_("Count"));
        if (saved.m_128441_("tag")) stack.tag = saved.m_128469_("tag").m_6426_();
        return stack;
    }

    public CompoundTag m_41739_(CompoundTag out) {
        // Count is written as an int here, whereas the game saves it as a byte.
        out.m_128359_("id", ForgeRegistries.ITEMS.getKey(item).toString());
        out.m_128405_("Count", count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    @Nullable
    public Item m_41720_() { return item; }

    public boolean m_150930_(Item other) { return item == other; }

    public boolean m_41619_() { return item == null || count <= 0; }

    public int m_41613_() { return count; }

    public void m_41764_(int count) { this.count = count; }

    public void m_41774_(int amount) { count -= amount; }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    @Nullable
    public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }

    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }

    public int m_41776_() { return item == null ? 0 : item.getMaxDamage(); }

    /** Wears the stack by amount, unless it can't be depleted or the user is in creative; breaks at max. */
    public void hurtAndBreak(int amount, LivingEntity user) {
        // Unbreaking never spares a point here, the client side is not skipped, and no break
        // callback runs, unlike the game's hurtAndBreak.
        if (item == null || !item.m_41465_() || user instanceof Player p && p.m_150110_().f_35937_) return;
        m_41721_(m_41773_() + amount);
        if (m_41773_() >= m_41776_()) {
            m_41774_(1);
            m_41721_(0);
        }
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return item == null ? 0 : item.getEnchantmentLevel(this, enchantment);
    }

    public void m_41663_(Enchantment enchantment, int level) {
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", enchantment.id());
        entry.m_128405_("lvl", level);
        ListTag list = m_41784_().m_128437_("Enchantments");
        list.add(entry);
        m_41784_().m_128365_("Enchantments", list);
    }

    public Component m_41786_() { return item.m_7626_(this); }

    @Override
    public String toString() { return m_41619_() ? "empty" : count + " " + ForgeRegistries.ITEMS.getKey(item); }
}
