// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A data-driven registry: entries are read on first use by its loader (null: missing). */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Function<ResourceLocation, T> loader;
    private final Map<ResourceLocation, T> loaded = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, Function<ResourceLocation, T> loader) {
        this.key = key;
        this.loader = loader;
    }

    public Holder<T> m_246971_(ResourceKey<T> entry) {
        T value = loaded.computeIfAbsent(entry.m_135782_(), loader);
        if (value == null) {
            throw new IllegalStateException("Missing key in " + key + ": " + entry);
        }
        return new Holder<>(value);
    }
}
