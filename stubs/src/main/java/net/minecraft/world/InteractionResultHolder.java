// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world;

/** What using an item did (consumed, passed or failed) and the stack it leaves in hand. */
public class InteractionResultHolder<T> {
    private final boolean consumed;
    private final T object;

    public InteractionResultHolder(boolean consumed, T object) {
        this.consumed = consumed;
        this.object = object;
    }
}
