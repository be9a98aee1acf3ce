// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/** Health, attributes, effects, equipment, hurting and dying, and the use of a held item. */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    public int f_20916_;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // Only these three attributes exist here, so m_21051_ gives null for any other; Minecraft
        // builds each type's set from its registered supplier.
        for (Attribute a : List.of(Attributes.f_22276_, Attributes.f_22279_, Attributes.f_22284_)) {
            attributes.put(a, new AttributeInstance(a));
        }
        health = m_21233_();
    }

    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    public float m_21223_() { return health; }

    public float m_21233_() { return (float) attributes.get(Attributes.f_22276_).m_22135_(); }

    public void m_21153_(float value) { health = Math.max(0, Math.min(m_21233_(), value)); }

    public void m_5634_(float amount) {
        if (health > 0) m_21153_(health + amount);
    }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0; }

    // ---- effects ----

    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.m_19544_());
        // A weaker effect is just refused here; Minecraft keeps a longer weaker one hidden under
        // the stronger and resumes it afterwards.
        if (old != null && (old.m_19564_() > effect.m_19564_()
                || old.m_19564_() == effect.m_19564_() && old.m_19557_() >= effect.m_19557_())) {
            return false;
        }
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

    // ---- equipment ----

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    /** Applies the attribute modifiers of what each slot now holds, in place of what it held before. */
    private void updateEquipmentModifiers() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = m_6844_(slot);
            ItemStack before = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            if (now == before) continue;
            if (!before.m_41619_()) {
                before.m_41720_().getAttributeModifiers(slot, before).forEach((attribute, modifier) -> {
                    AttributeInstance instance = m_21051_(attribute);
                    if (instance != null) instance.m_22120_(modifier.m_22209_());
                });
            }
            if (!now.m_41619_()) {
                now.m_41720_().getAttributeModifiers(slot, now).forEach((attribute, modifier) -> {
                    AttributeInstance instance = m_21051_(attribute);
                    if (instance != null && instance.m_22111_(modifier.m_22209_()) == null) instance.m_22118_(modifier);
                });
            }
            lastEquipment.put(slot, now);
        }
    }

    // ---- hurting ----

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (level.m_5776_() || !m_6084_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        // Any hit in the first half of the immunity is refused here; Minecraft still applies the
        // part above the last hit.
        if (f_19802_ > 10) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        // Armor, resistance and absorption reduce nothing here, unlike Minecraft.
        health = Math.max(0, health - hurt.getAmount());
        f_19802_ = 20;
        f_20916_ = 10;
        if (health <= 0) die(source);
        return true;
    }

    /**
     * Dies at once with no death event and only equipment drops; Forge first posts
     * LivingDeathEvent, and Minecraft also drops loot and experience.
     */
    protected void die(DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        dropEquipment(drops);
        LivingDropsEvent event = new LivingDropsEvent(this, source, drops);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            event.getDrops().forEach(level::m_7967_);
        }
        m_146870_();
    }

    protected void dropEquipment(List<ItemEntity> drops) {}

    @Override
    protected void onLanded(float distance) {
        LivingFallEvent event = new LivingFallEvent(this, distance);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        int damage = (int) Math.ceil(event.getDistance() - 3.0F);
        if (damage > 0) m_6469_(DamageSource.builtin("fall", null, null), damage);
    }

    // ---- using an item ----

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
        useItemRemaining = stack.m_41720_().m_8105_(stack);
        usedHand = hand;
    }

    public boolean m_6117_() { return !useItem.m_41619_(); }

    public int m_21212_() { return useItemRemaining; }

    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    /** Lets go of the item in use: its releaseUsing gets the remaining count. */
    public void m_21253_() {
        if (m_6117_()) useItem.m_41720_().m_5551_(useItem, level, this, useItemRemaining);
        m_5810_();
    }

    private void updateUsingItem() {
        if (!m_6117_()) return;
        if (m_21120_(usedHand) != useItem) {
            m_5810_();
            return;
        }
        int remaining = useItemRemaining;
        useItem.m_41720_().m_5929_(level, this, useItem, remaining);
        // At zero the count just stays here; Minecraft finishes the item's use when it reaches
        // zero.
        if (m_6117_() && remaining > 0) useItemRemaining = remaining - 1;
    }

    // ---- ticking and saving ----

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19802_ > 0) f_19802_--;
        if (f_20916_ > 0) f_20916_--;
        effects.values().removeIf(e -> !e.tick());
        updateEquipmentModifiers();
        updateUsingItem();
        aiStep();
        move(0.08, onGround ? 0.6 : 0.91);
    }

    protected void aiStep() {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.m_128350_("Health", health);
        CompoundTag items = new CompoundTag();
        equipment.forEach((slot, stack) -> {
            if (!stack.m_41619_()) items.m_128365_(slot.name(), stack.m_41739_(new CompoundTag()));
        });
        tag.m_128365_("Equipment", items);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        CompoundTag items = tag.m_128469_("Equipment");
        for (String slot : items.m_128431_()) {
            m_8061_(EquipmentSlot.valueOf(slot), ItemStack.m_41712_(items.m_128469_(slot)));
        }
        health = tag.m_128457_("Health");
    }
}
