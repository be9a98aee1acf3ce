// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    /** Handed to a message handler; queued work runs once the handler returns. */
    public static class Context {
        private final List<Runnable> queued = new ArrayList<>();

        public CompletableFuture<Void> enqueueWork(Runnable work) {
            queued.add(work);
            return CompletableFuture.completedFuture(null);
        }

        /** The in-process delivery needs no acknowledgement. */
        public void setPacketHandled(boolean handled) {}

        public void runQueued() { queued.forEach(Runnable::run); }
    }
}
