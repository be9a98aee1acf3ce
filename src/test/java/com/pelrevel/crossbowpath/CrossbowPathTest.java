/*
 * Checks mod loading from end to end. It covers the registered item ids in their exact order, the
 * creative tab's contents and icon, the queen bolt entity type and its 1.5 size, and the three
 * network message ids. It then sends one of each message and, after a tick, checks what the client
 * drew or changed.
 */
package com.pelrevel.crossbowpath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

import standin.GameLoop;

class CrossbowPathTest extends SceneTest {

    @Test
    void loadingRegistersItemsTabBoltTypeAndMessagesThatReachTheClient() {
        // Keeps only ids in the crossbowpath namespace, in registry order, so the expected list
        // fixes both the set and the order.
        List<String> registered = ForgeRegistries.ITEMS.getValues().stream()
                .map(ForgeRegistries.ITEMS::getKey).filter(id -> id.m_135827_().equals("crossbowpath"))
                .map(ResourceLocation::m_135815_).toList();
        assertEquals(List.of("crystal_crossbow", "steel_crossbow", "bone_crossbow", "flame_crossbow",
                "undead_crossbow", "gale_crossbow", "golden_crossbow", "ender_crossbow", "lich_crossbow",
                "tempest_crossbow", "frenzy_crossbow", "heal_crossbow", "empower_crossbow", "shield_crossbow",
                "queen_crossbow", "storm_ingot", "tracking_arrow"), registered);

        List<Item> all = ModItems.ALL.stream().map(RegistryObject::get).toList();
        assertEquals(new ResourceLocation("crossbowpath", "main"), ModItems.TAB.getId());
        // The tab must show every ModItems.ALL entry, in the same order.
        assertEquals(all, ModItems.TAB.get().displayItems().stream().map(ItemStack::m_41720_).toList());
        assertSame(ModItems.UNDEAD_CROSSBOW.get(), ModItems.TAB.get().icon().m_41720_());

        EntityType<QueenBolt> bolt = ModEntities.QUEEN_BOLT.get();
        assertEquals(new ResourceLocation("crossbowpath", "queen_bolt"), ForgeRegistries.ENTITY_TYPES.getKey(bolt));
        assertEquals(1.5F, bolt.width());
        assertEquals(1.5F, bolt.height());

        // Ids 0, 1 and 2 belong to the damage-number, adrenaline and queen-flash messages, in that
        // order.
        assertEquals(Map.of(0, DamageNumberPacket.class, 1, AdrenalinePacket.class, 2, QueenFlashPacket.class),
                ModNetwork.CHANNEL.messages());
        Zombie zombie = spawn(EntityType.f_20501_, 0, 0, 4);
        ModNetwork.sendNear(level, 0, 1, 4, new DamageNumberPacket(0, 1, 4, 7, 0x55FF88, true, 2.0F));
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new AdrenalinePacket());
        ModNetwork.sendNear(level, 0, 1, 4, new QueenFlashPacket(zombie.m_19879_(), 60));
        loop.tick();

        // Amount 7 with plus set is drawn as "+7", 0x55FF88 gains an ff prefix, and scale 2.0
        // becomes 0.044. That is twice the 0.022 seen in BleedTest's bleed numbers.
        assertTrue(drawn().contains("text: \"+7\" color=ff55ff88 scale=0.044"), drawn().toString());
        // The adrenaline message, sent to the player alone, raises loop.fov above
        // GameLoop.BASE_FOV.
        assertTrue(loop.fov() > GameLoop.BASE_FOV);
        assertTrue(drawn().stream().anyMatch(d -> d.startsWith("translucent crossbowpath:textures/entity/queen_flash.png")),
                drawn().toString());
    }
}
