// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** Records each draw as a line; a batch counts as drawn once it is ended. */
    class BufferSource implements MultiBufferSource {
        private final List<String> pending = new ArrayList<>();
        private final List<String> drawn = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) { return what -> pending.add(type + ": " + what); }

        public void m_109911_() {
            drawn.addAll(pending);
            pending.clear();
        }

        public List<String> drawn() { return List.copyOf(drawn); }

        public void clear() { drawn.clear(); }
    }
}
