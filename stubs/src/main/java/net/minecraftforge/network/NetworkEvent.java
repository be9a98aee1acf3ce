// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class NetworkEvent {
    /** Handed to a message handler; queued work runs once the handler returns. */
    public static class Context {
        private final List<Runnable> queued = new ArrayList<>();
        private boolean handled;

        public CompletableFuture<Void> enqueueWork(Runnable work) {
            queued.add(work);
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean handled) { this.handled = handled; }

        public boolean handled() { return handled; }

        public void runQueued() { queued.forEach(Runnable::run); }
    }
}
