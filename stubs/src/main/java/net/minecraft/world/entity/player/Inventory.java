// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public int selected;
    private final Player player;

    public Inventory(Player player) { this.player = player; }

    /** Puts the stack into the first empty slot; false when there is none. */
    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                f_35974_.set(i, stack);
                return true;
            }
        }
        return false;
    }

    public void m_36057_(ItemStack stack) {
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i) == stack) f_35974_.set(i, ItemStack.f_41583_);
        }
    }

    /** Marks it for syncing; the in-process client shares the stacks. */
    public void m_6596_() {}

    void tick() {
        for (int i = 0; i < f_35974_.size(); i++) {
            ItemStack stack = f_35974_.get(i);
            if (!stack.m_41619_()) stack.m_41720_().m_6883_(stack, player.m_9236_(), player, i, i == selected);
        }
    }
}
