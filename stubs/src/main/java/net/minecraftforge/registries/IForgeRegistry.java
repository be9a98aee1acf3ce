// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraftforge.registries;

import java.util.Collection;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    void register(ResourceLocation id, V value);

    @Nullable
    V getValue(ResourceLocation id);

    @Nullable
    ResourceLocation getKey(V value);

    Collection<V> getValues();
}
