// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.level;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

/** Entities, a sparse block map (air elsewhere), game time and a seedable random source. */
public class Level {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("overworld"));
    protected static final Logger LOGGER = LogUtils.getLogger();
    private static final RegistryAccess REGISTRIES = new RegistryAccess();
    private static final int MIN_Y = -64;

    private final boolean clientSide;
    private final RandomSource random;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private long gameTime;

    protected Level(boolean clientSide, long seed) {
        this.clientSide = clientSide;
        this.random = RandomSource.m_216335_(seed);
    }

    public boolean m_5776_() { return clientSide; }

    public RandomSource m_213780_() { return random; }

    public long m_46467_() { return gameTime; }

    public void advanceTime() { gameTime++; }

    /**
     * Always the overworld here, whereas the game's level returns its own dimension.
     */
    public ResourceKey<Level> m_46472_() { return OVERWORLD; }

    public RegistryAccess m_9598_() { return REGISTRIES; }

    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        // Only logs here, whereas the game plays the sound to nearby players.
        LOGGER.debug("sound {} at ({}, {}, {}) volume {} pitch {}", sound, x, y, z, volume, pitch);
    }

    // ---- entities ----

    public List<Entity> entities() { return List.copyOf(entities); }

    /** Posts EntityJoinLevelEvent; the entity is added unless that was cancelled. */
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    public void removeRemoved() { entities.removeIf(Entity::m_213877_); }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.m_213877_() && type.isInstance(e) && e.m_20191_().intersects(box)) found.add(type.cast(e));
        }
        return found;
    }

    @Nullable
    public Player m_46003_(UUID id) {
        for (Entity e : entities) {
            if (e instanceof Player p && !p.m_213877_() && p.m_20148_().equals(id)) return p;
        }
        return null;
    }

    // ---- blocks ----

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    /**
     * Always reports success and ignores flags here, whereas the game returns false when the state
     * is unchanged and sends the neighbour updates that flags ask for.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (state.m_60795_()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        BlockEntity old = blockEntities.get(pos);
        if (old != null && old.block() != state.m_60734_()) blockEntities.remove(pos);
        if (state.m_60734_().hasBlockEntity()) blockEntities.putIfAbsent(pos, new BlockEntity(pos, state.m_60734_()));
        return true;
    }

    @Nullable
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public void m_46747_(BlockPos pos) { blockEntities.remove(pos); }

    @SuppressWarnings("unchecked")
    public <T> HolderGetter<T> m_246945_(ResourceKey<? extends Registry<? extends T>> registry) {
        // Only the block registry is served here, whereas the game's level looks up any registry.
        if (!registry.equals(Registries.f_256747_)) throw new IllegalStateException("Missing registry: " + registry);
        return id -> Optional.ofNullable((T) ForgeRegistries.BLOCKS.getValue(id));
    }

    /** The position above the highest solid block of the column. */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos column) {
        int top = MIN_Y - 1;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            // The heightmap type is ignored here and any non-air block counts as solid.
            if (p.m_123341_() == column.m_123341_() && p.m_123343_() == column.m_123343_() && e.getValue().isSolid()) {
                top = Math.max(top, p.m_123342_());
            }
        }
        return new BlockPos(column.m_123341_(), top + 1, column.m_123343_());
    }

    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }

    /** Hurts the living entities within twice the power, less with distance; breaks no blocks. */
    public void m_254849_(@Nullable Entity source, double x, double y, double z, float power,
                          ExplosionInteraction interaction) {
        LOGGER.debug("explosion at ({}, {}, {}) power {}", x, y, z, power);
        double reach = power * 2.0;
        Vec3 center = new Vec3(x, y, z);
        DamageSource damage = DamageSource.builtin("explosion", source, source);
        AABB box = new AABB(center, center).m_82400_(reach);
        for (LivingEntity e : m_45976_(LivingEntity.class, box)) {
            double dist = Math.sqrt(e.m_20182_().distanceToSqr(center));
            // Damage falls off linearly with no cover or knockback here: power 4 at distance 4
            // gives (1 - 4/8) * 4 * 4 = 8, whereas the game's formula with full exposure gives 22.
            if (dist <= reach) e.m_6469_(damage, (float) ((1.0 - dist / reach) * power * 4.0));
        }
    }

    public enum ExplosionInteraction {
        NONE
    }
}
