// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Registers the static @SubscribeEvent methods of a class. */
    void register(Object target);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /** Runs the listeners of the event's class and its superclasses; true when it was cancelled. */
    boolean post(Event event);
}
