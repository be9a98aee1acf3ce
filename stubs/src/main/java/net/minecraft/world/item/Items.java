// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item f_42412_ = register("arrow", new ArrowItem(new Item.Properties()));
    /**
     * A plain Item here, whereas in the game TNT is a block item that places its block.
     */
    public static final Item f_41996_ = register("tnt", new Item(new Item.Properties()));
    public static final Item f_42468_ = register("chainmail_helmet", new Item(new Item.Properties().m_41503_(165)));
    public static final Item f_42469_ = register("chainmail_chestplate", new Item(new Item.Properties().m_41503_(240)));
    public static final Item f_42480_ = register("golden_helmet", new Item(new Item.Properties().m_41503_(77)));
    public static final Item f_42713_ = register("trident", new Item(new Item.Properties().m_41503_(250)));

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
        return item;
    }

    private Items() {}
}
