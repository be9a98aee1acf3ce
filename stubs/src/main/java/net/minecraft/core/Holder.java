// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.core;

public final class Holder<T> {
    private final T value;

    public Holder(T value) { this.value = value; }

    public T value() { return value; }
}
