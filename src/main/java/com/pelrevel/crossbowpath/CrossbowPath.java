package com.pelrevel.crossbowpath;

import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * Curious Crossbows — the mod entrypoint. Registers items, creative tabs,
 * entities and the network channel. All bolt behaviour lives in
 * {@link CrossbowEvents} plus the manager classes (server-side in-memory
 * state, cleared on level unload).
 */
@Mod(CrossbowPath.MODID)
public class CrossbowPath {

    public static final String MODID = "crossbowpath";

    private static final Logger LOGGER = LogUtils.getLogger();

    public CrossbowPath() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Deferred registers must be attached to the mod bus here, during construction, before
        // registration runs.
        ModItems.ITEMS.register(modEventBus);
        ModItems.TABS.register(modEventBus);
        ModEntities.ENTITIES.register(modEventBus);
        ModNetwork.register();

        // The count comes from CrossbowTier.values(), so it tracks the enum automatically.
        LOGGER.info("Curious Crossbows loaded: {} crossbow tiers registered.",
                CrossbowTier.values().length);
    }
}
