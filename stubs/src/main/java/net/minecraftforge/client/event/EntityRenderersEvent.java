// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraftforge.client.event;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus while the client's renderers are set up. */
public class EntityRenderersEvent extends Event {
    protected final EntityRenderDispatcher dispatcher;
    protected final EntityRendererProvider.Context context;

    protected EntityRenderersEvent(EntityRenderDispatcher dispatcher, EntityRendererProvider.Context context) {
        this.dispatcher = dispatcher;
        this.context = context;
    }

    public static class RegisterRenderers extends EntityRenderersEvent {
        public RegisterRenderers(EntityRenderDispatcher dispatcher, EntityRendererProvider.Context context) {
            super(dispatcher, context);
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type,
                                                              EntityRendererProvider<T> provider) {
            // Builds the renderer at once and hands it to the dispatcher; Forge only records the
            // provider, and the game makes the renderers later when it loads resources.
            dispatcher.register(type, provider.create(context));
        }
    }

    public static class AddLayers extends EntityRenderersEvent {
        public AddLayers(EntityRenderDispatcher dispatcher, EntityRendererProvider.Context context) {
            super(dispatcher, context);
        }

        public EntityRendererProvider.Context getContext() { return context; }

        public Set<String> getSkins() { return dispatcher.skins().keySet(); }

        @Nullable
        public EntityRenderer<?> getSkin(String skin) { return dispatcher.skins().get(skin); }
    }
}
