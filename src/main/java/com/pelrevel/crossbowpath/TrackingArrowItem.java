package com.pelrevel.crossbowpath;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Tracking arrow — an arrow item whose shot {@code Arrow} carries the
 * tracking marker in its persistent data.
 */
public class TrackingArrowItem extends ArrowItem {

    public TrackingArrowItem(Item.Properties properties) {
        super(properties);
    }

    /** Always returns a plain Arrow, and the stack is not read. */
    @Override
    public AbstractArrow m_6394_(Level level, ItemStack stack, LivingEntity shooter) {
        Arrow arrow = new Arrow(level, shooter);
        // tag the arrow as a tracking shot
        arrow.getPersistentData().m_128379_(TrackingArrowManager.TAG, true);
        return arrow;
    }
}
