// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public interface HolderGetter<T> {
    Optional<T> get(ResourceLocation id);
}
