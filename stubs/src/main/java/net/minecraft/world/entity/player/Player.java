// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.entity.player;

import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** A player: inventory (main hand = selected slot), abilities and item cooldowns. */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = createItemCooldowns();

    protected Player(Level level, UUID uuid) {
        super(EntityType.PLAYER, level);
        m_20084_(uuid);
    }

    protected ItemCooldowns createItemCooldowns() { return new ItemCooldowns(); }

    public Inventory m_150109_() { return inventory; }

    public Abilities m_150110_() { return abilities; }

    public ItemCooldowns m_36335_() { return cooldowns; }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.f_35974_.get(inventory.selected) : super.m_6844_(slot);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            inventory.f_35974_.set(inventory.selected, stack);
        } else {
            super.m_8061_(slot, stack);
        }
    }

    /** Ammo for a weapon: held ammo in the off hand, else the first inventory stack it accepts. */
    public ItemStack m_6298_(ItemStack weapon) {
        // Only crossbows get ammo here; the game serves any projectile weapon, bows included, and
        // checks the main hand too before the inventory.
        if (!(weapon.m_41720_() instanceof CrossbowItem crossbow)) return ItemStack.f_41583_;
        if (crossbow.m_6442_().test(m_21206_())) return m_21206_();
        Predicate<ItemStack> ammo = crossbow.m_6437_();
        for (ItemStack stack : inventory.f_35974_) {
            if (!stack.m_41619_() && ammo.test(stack)) return stack;
        }
        return abilities.f_35937_ ? new ItemStack(Items.f_42412_) : ItemStack.f_41583_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        inventory.tick();
    }
}
