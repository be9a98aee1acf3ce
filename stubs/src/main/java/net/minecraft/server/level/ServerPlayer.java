// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, UUID uuid) { super(level, uuid); }

    /** A cooldown started here also starts on this player's client, as the game's packet does. */
    @Override
    protected ItemCooldowns createItemCooldowns() {
        return new ItemCooldowns() {
            @Override
            public void m_41524_(Item item, int ticks) {
                super.m_41524_(item, ticks);
                LocalPlayer client = Minecraft.m_91087_().f_91074_;
                if (client != null && client.m_20148_().equals(m_20148_())) client.m_36335_().m_41524_(item, ticks);
            }
        };
    }

    /** A right click with the item in that hand; an item on cooldown is not used at all. */
    public InteractionResultHolder<ItemStack> useItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_36335_().m_41519_(stack.m_41720_())) {
            return new InteractionResultHolder<>(false, stack);
        }
        return stack.m_41720_().m_7203_(level, this, hand);
    }
}
