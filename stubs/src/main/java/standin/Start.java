// Part of the stand-in for Minecraft and Forge (not the game).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * Starts the mod in the stand-in: loads it as FML would, prints what it registered, then opens a
 * level where the player keeps using the held crossbow (args: item id, default undead_crossbow; ticks,
 * default 120) at a zombie 8 blocks ahead, printing what happens, and closes the level.
 */
public final class Start {
    public static void main(String[] args) {
        String held = args.length > 0 ? args[0] : "undead_crossbow";
        int ticks = args.length > 1 ? Integer.parseInt(args[1]) : 120;
        ModLoader.LoadedMod mod = ModLoader.load(Dist.CLIENT);
        String ns = mod.modId();

        System.out.println("Mod " + ns + " loaded; subscribers: " + mod.subscribers().stream()
                .map(Class::getSimpleName).collect(Collectors.joining(", ")));
        System.out.println("Items in order:");
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            if (id.m_135827_().equals(ns)) {
                System.out.printf("  %-22s %s, stack %d, durability %d, %s%n", id.m_135815_(),
                        item.getRarity(), item.getMaxStackSize(), item.getMaxDamage(), item.m_7626_(new ItemStack(item)));
            }
        }
        for (CreativeModeTab tab : ForgeRegistry.of(Registries.f_279569_).getValues()) {
            System.out.println("Creative tab \"" + tab.title().getString() + "\", icon " + tab.icon() + ": "
                    + tab.displayItems().stream().map(ItemStack::toString).collect(Collectors.joining(", ")));
        }
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
            if (id.m_135827_().equals(ns)) {
                System.out.println("Entity type " + id + " " + type.width() + " x " + type.height());
            }
        }
        for (SimpleChannel channel : NetworkRegistry.channels()) {
            System.out.println("Channel " + channel.name() + ": " + channel.messages());
        }

        GameLoop loop = new GameLoop(1L);
        ServerPlayer player = loop.player();
        ItemStack crossbow = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(ns, held)));
        player.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, crossbow);
        player.m_150109_().m_36054_(new ItemStack(Items.f_42412_, 16));
        player.m_150109_().m_36054_(new ItemStack(Items.f_41996_, 16));
        Zombie zombie = EntityType.f_20501_.m_20615_(loop.level());
        zombie.m_6034_(0, 0, 8);
        loop.level().m_7967_(zombie);
        System.out.println("Level open: player at the origin holding " + crossbow + ", arrows and TNT; " + zombie);

        float health = zombie.m_21223_();
        List<Entity> seen = new ArrayList<>(loop.level().entities());
        List<String> drawnBefore = new ArrayList<>();
        for (int t = 1; t <= ticks; t++) {
            if (!player.m_6117_()) {
                player.useItem(InteractionHand.MAIN_HAND);
            } else if (player.m_21212_() == 0) {
                player.m_21253_();
            }
            loop.tick();
            List<String> events = new ArrayList<>();
            for (Entity e : loop.level().entities()) {
                if (!seen.contains(e)) events.add("joined " + e + " " + e.getPersistentData());
            }
            seen = new ArrayList<>(loop.level().entities());
            if (zombie.m_21223_() != health) events.add("zombie health " + health + " -> " + zombie.m_21223_());
            health = zombie.m_21223_();
            List<String> drawn = new ArrayList<>(Minecraft.m_91087_().m_91269_().m_110104_().drawn());
            List<String> fresh = new ArrayList<>(drawn);
            drawnBefore.forEach(fresh::remove);
            fresh.forEach(d -> events.add("drew " + d));
            drawnBefore = drawn;
            loop.gui().drawn().forEach(d -> events.add("hud " + d));
            if (loop.fov() != GameLoop.BASE_FOV) events.add(String.format("fov %.1f roll %.2f", loop.fov(), loop.roll()));
            if (!events.isEmpty()) System.out.println("tick " + t + ": " + String.join("; ", events));
        }
        loop.close();
        System.out.println("Level closed after " + ticks + " ticks.");
    }

    private Start() {}
}
