// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.core;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

/** The level's data registries; only damage types are data-driven here. */
public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries =
            Map.of(Registries.f_268580_, new Registry<>(Registries.f_268580_, DamageType::load));

    @SuppressWarnings("unchecked")
    public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<T>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return (Registry<T>) registry;
    }
}
