// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

/** A creature with goals, a target, navigation, look control and equipment drop chances. */
public class Mob extends LivingEntity {
    private static final float DEFAULT_DROP_CHANCE = 0.085F;

    public final GoalSelector f_21345_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation();
    private final LookControl lookControl = new LookControl();
    private final Sensing sensing = new Sensing(this);
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    @Nullable private LivingEntity target;
    private boolean persistenceRequired;

    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    @Nullable
    public LivingEntity m_5448_() { return target; }

    /** The change goes through LivingChangeTargetEvent, which may replace or cancel it. */
    public void m_6710_(@Nullable LivingEntity newTarget) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget);
        if (!MinecraftForge.EVENT_BUS.post(event)) target = event.getNewTarget();
    }

    public PathNavigation m_21573_() { return navigation; }

    public LookControl m_21563_() { return lookControl; }

    public Sensing m_21574_() { return sensing; }

    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }

    public void m_21530_() { persistenceRequired = true; }

    public boolean m_21532_() { return persistenceRequired; }

    @Nullable
    public SpawnGroupData m_6518_(ServerLevel level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        // Only hands data back; the game's method also adds a random follow-range bonus and may
        // make the mob left-handed.
        return data;
    }

    @Override
    protected void aiStep() { f_21345_.tick(); }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        CompoundTag chances = new CompoundTag();
        dropChances.forEach((slot, chance) -> chances.m_128350_(slot.name(), chance));
        tag.m_128365_("DropChances", chances);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        CompoundTag chances = tag.m_128469_("DropChances");
        chances.m_128431_().forEach(slot -> dropChances.put(EquipmentSlot.valueOf(slot), chances.m_128457_(slot)));
    }

    @Override
    protected void dropEquipment(List<ItemEntity> drops) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            // A bare roll against the chance: the game also weighs looting and recent hits, skips
            // vanishing items and damages most drops.
            if (!stack.m_41619_() && random.m_188501_() < dropChances.getOrDefault(slot, DEFAULT_DROP_CHANCE)) {
                drops.add(new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack.m_41777_()));
            }
        }
    }
}
