// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraftforge.registries;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** Filled when its registry's RegisterEvent runs; get() fails before that. */
public class RegistryObject<T> {
    private final ResourceLocation id;
    @Nullable private T value;

    RegistryObject(ResourceLocation id) { this.id = id; }

    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }

    void set(T value) { this.value = value; }

    public ResourceLocation getId() { return id; }
}
