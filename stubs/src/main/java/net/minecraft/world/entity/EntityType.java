// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.entity;

import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Zombie> f_20501_ = register("zombie", Zombie::new, 0.6F, 1.95F);
    public static final EntityType<Skeleton> f_20524_ = register("skeleton", Skeleton::new, 0.6F, 1.99F);
    /**
     * Husk and stray are made as plain Zombie and Skeleton here; Minecraft gives each its own
     * subclass.
     */
    public static final EntityType<Zombie> f_20531_ = register("husk", Zombie::new, 0.6F, 1.95F);
    public static final EntityType<Skeleton> f_20497_ = register("stray", Skeleton::new, 0.6F, 1.99F);
    /**
     * A plain Mob here, without Minecraft's dragon class or its behaviour.
     */
    public static final EntityType<Mob> f_20565_ = register("ender_dragon", Mob::new, 16.0F, 8.0F);
    public static final EntityType<Drowned> DROWNED = register("drowned", Drowned::new, 0.6F, 1.95F);
    public static final EntityType<Arrow> ARROW = register("arrow", Arrow::new, 0.5F, 0.5F);
    public static final EntityType<ItemEntity> ITEM =
            register("item", (type, level) -> new ItemEntity(level, 0, 0, 0, ItemStack.f_41583_), 0.25F, 0.25F);
    public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F);

    @Nullable private final EntityFactory<T> factory;
    private final float width;
    private final float height;

    private EntityType(@Nullable EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String id, @Nullable EntityFactory<T> factory,
                                                             float width, float height) {
        EntityType<T> type = new EntityType<>(factory, width, height);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), type);
        return type;
    }

    /** A new entity of this type, or null for one that can't be made on its own (players). */
    @Nullable
    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

    public float width() { return width; }

    public float height() { return height; }

    public boolean saved() { return factory != null; }

    public String m_20675_() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return "entity." + id.m_135827_() + "." + id.m_135815_();
    }

    @Nullable
    public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> then) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
        Entity entity = type == null ? null : type.m_20615_(level);
        if (entity == null) return null;
        entity.m_20258_(tag);
        return then.apply(entity);
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        /**
         * The category is dropped here; Minecraft's type keeps it for spawn limits and despawning.
         */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Network tracking range; the stand-in has no tracking. */
        public Builder<T> m_20702_(int range) { return this; }

        /** Network update interval; the stand-in has no tracking. */
        public Builder<T> m_20717_(int interval) { return this; }

        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, width, height); }
    }
}
