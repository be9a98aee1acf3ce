// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraftforge.registries.ForgeRegistries;

/** One renderer per entity type, and the player renderers by skin. */
public class EntityRenderDispatcher {
    private static final String[] LIVING = {"zombie", "skeleton", "husk", "stray", "drowned", "ender_dragon"};

    public final Map<EntityType<?>, EntityRenderer<?>> f_114362_ = new LinkedHashMap<>();
    private final Map<String, EntityRenderer<? extends Player>> skins = new LinkedHashMap<>();

    /** The game's own renderers, made before mods add theirs. */
    public void registerGameRenderers(EntityRendererProvider.Context context) {
        // Only these six living types and the arrow get renderers here, whereas the game makes one
        // for every entity type.
        for (String id : LIVING) {
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id));
            register(type, new LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>>(context,
                    new EntityModel<>(id), new ResourceLocation("textures/entity/" + id + ".png")));
        }
        register(EntityType.ARROW, new ArrowRenderer<Arrow>(context) {
            @Override
            public ResourceLocation m_5478_(Arrow entity) {
                return new ResourceLocation("textures/entity/projectiles/arrow.png");
            }
        });
        for (String skin : new String[]{"default", "slim"}) {
            skins.put(skin, new LivingEntityRenderer<Player, EntityModel<Player>>(context,
                    new EntityModel<>("player_" + skin), new ResourceLocation("textures/entity/player/" + skin + ".png")));
        }
    }

    public void register(EntityType<?> type, EntityRenderer<?> renderer) { f_114362_.put(type, renderer); }

    public Map<String, EntityRenderer<? extends Player>> skins() { return skins; }

    /** The renderer for this entity: by its type, or the default skin for a player. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<T> m_114382_(T entity) {
        // Every player gets the default skin's renderer here, whereas the game picks default or
        // slim by the player's model.
        return (EntityRenderer<T>) (entity instanceof Player ? skins.get("default") : f_114362_.get(entity.m_6095_()));
    }
}
