/*
 * Registers the queen_bolt entity type on a deferred register in the mod's namespace. Its builder
 * creates QueenBolt instances in MobCategory.MISC with a 1.5 by 1.5 box, the values 4 and 20, and
 * the id queen_bolt.
 */
package com.pelrevel.crossbowpath;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, CrossbowPath.MODID);

    /**
     * Registered lazily: the supplier runs only when the deferred register fires, not at class
     * load.
     */
    public static final RegistryObject<EntityType<QueenBolt>> QUEEN_BOLT = ENTITIES.register("queen_bolt",
            () -> EntityType.Builder.<QueenBolt>m_20704_(QueenBolt::new, MobCategory.MISC)
                    // 判定箱 1.5 格
                    .m_20699_(1.5F, 1.5F)
                    .m_20702_(4)
                    .m_20717_(20)
                    .m_20712_("queen_bolt"));

    private ModEntities() {}
}
