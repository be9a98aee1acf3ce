/*
 * Registers the mod's items and its creative tab on two deferred registers. register() makes one
 * PathCrossbowItem per CrossbowTier using that tier's durability and rarity; registerExtra() adds
 * the other items. Both append to ALL, and register() also fills BY_TIER for lookups by of(). The
 * TAB lists ALL in that insertion order, with the undead crossbow as its icon.
 */
package com.pelrevel.crossbowpath;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, CrossbowPath.MODID);
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, CrossbowPath.MODID);

    /** 全部物品的注册句柄，创造物品栏按此顺序列出。 */
    public static final List<RegistryObject<Item>> ALL = new ArrayList<>();

    /** 路线查询表：每个 {@link CrossbowTier} 对应唯一一把注册物品。 */
    private static final Map<CrossbowTier, RegistryObject<Item>> BY_TIER =
            new EnumMap<>(CrossbowTier.class);

    /**
     * Field order here fixes the order in ALL, and so the creative tab order: crossbows first,
     * then the two extra items.
     */
    public static final RegistryObject<Item> CRYSTAL_CROSSBOW = register(CrossbowTier.CRYSTAL);
    public static final RegistryObject<Item> STEEL_CROSSBOW = register(CrossbowTier.STEEL);
    public static final RegistryObject<Item> BONE_CROSSBOW = register(CrossbowTier.BONE);
    public static final RegistryObject<Item> FLAME_CROSSBOW = register(CrossbowTier.FLAME);
    public static final RegistryObject<Item> UNDEAD_CROSSBOW = register(CrossbowTier.UNDEAD);
    public static final RegistryObject<Item> GALE_CROSSBOW = register(CrossbowTier.GALE);

    public static final RegistryObject<Item> GOLDEN_CROSSBOW = register(CrossbowTier.GOLDEN);

    public static final RegistryObject<Item> ENDER_CROSSBOW = register(CrossbowTier.ENDER);

    public static final RegistryObject<Item> LICH_CROSSBOW = register(CrossbowTier.LICH);
    public static final RegistryObject<Item> TEMPEST_CROSSBOW = register(CrossbowTier.TEMPEST);
    public static final RegistryObject<Item> FRENZY_CROSSBOW = register(CrossbowTier.FRENZY);
    public static final RegistryObject<Item> HEAL_CROSSBOW = register(CrossbowTier.HEAL);
    public static final RegistryObject<Item> EMPOWER_CROSSBOW = register(CrossbowTier.EMPOWER);
    public static final RegistryObject<Item> SHIELD_CROSSBOW = register(CrossbowTier.SHIELD);
    public static final RegistryObject<Item> QUEEN_CROSSBOW = register(CrossbowTier.QUEEN);

    public static final RegistryObject<Item> STORM_INGOT = registerExtra("storm_ingot",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> TRACKING_ARROW = registerExtra("tracking_arrow",
            () -> new TrackingArrowItem(new Item.Properties()));


    /** 模组的创造物品栏，列出 {@link #ALL} 中的全部物品。 */
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.crossbowpath"))
                    .m_257737_(() -> new ItemStack(UNDEAD_CROSSBOW.get()))
                    .m_257501_((parameters, output) -> {
                        // Runs when the tab's contents are built, after registration, so every
                        // get() here resolves to a registered item.
                        for (var item : ALL) {
                            output.m_246342_(new ItemStack(item.get()));
                        }
                    })
                    .m_257652_());

    /** 按档位取对应的弩。 */
    public static Item of(CrossbowTier tier) {
        // A tier never passed to register() has no entry here, so BY_TIER.get returns null and the
        // chained get() throws.
        return BY_TIER.get(tier).get();
    }

    private static RegistryObject<Item> register(CrossbowTier tier) {
        // The properties are built now, but the item itself is only constructed when the deferred
        // supplier runs; the lambda captures this same Properties object.
        Item.Properties properties = new Item.Properties()
                .m_41487_(1)
                .m_41503_(tier.durability)
                .m_41497_(tier.rarity);

        RegistryObject<Item> registered = ITEMS.register(tier.id, () -> new PathCrossbowItem(tier, properties));
        ALL.add(registered);
        BY_TIER.put(tier, registered);
        return registered;
    }

    private static RegistryObject<Item> registerExtra(String id, Supplier<Item> factory) {
        RegistryObject<Item> registered = ITEMS.register(id, factory);
        ALL.add(registered);
        return registered;
    }

    private ModItems() {}
}
