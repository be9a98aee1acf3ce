// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

/** Position, motion, rotation, a box from its type's size, id, UUID and persistent data. */
public abstract class Entity {
    private static int nextId;

    private final EntityType<?> type;
    protected final Level level;
    private final int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource random;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    public float f_19859_, f_19860_;
    public boolean f_19864_;
    public boolean f_19812_;
    public float f_19789_;
    public int f_19802_;
    protected boolean onGround;
    private boolean noGravity;
    @Nullable private RemovalReason removalReason;
    private int remainingFireTicks;
    private CompoundTag persistentData;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        // Seeded from the level's random, so runs repeat; Minecraft gives each entity its own
        // unseeded source.
        this.random = RandomSource.m_216335_(level.m_213780_().m_188505_());
    }

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    public int m_19879_() { return id; }

    public UUID m_20148_() { return uuid; }

    public void m_20084_(UUID uuid) { this.uuid = uuid; }

    public RandomSource m_217043_() { return random; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- position and rotation ----

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public double m_20227_(double scale) { return y + m_20206_() * scale; }

    public int m_146904_() { return (int) Math.floor(y); }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public BlockPos m_20183_() { return BlockPos.m_274446_(m_20182_()); }

    /**
     * Eyes sit at 0.85 of the height for every type here; in Minecraft players and some mobs set
     * their own eye height.
     */
    public Vec3 m_146892_() { return new Vec3(x, y + m_20206_() * 0.85, z); }

    public float m_20206_() { return type.height(); }

    public AABB m_20191_() {
        double half = type.width() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    public void m_146926_(float xRot) { this.xRot = xRot; }

    /** Unit vector of the facing: yaw 0 looks along +z, yaw 90 along -x, pitch 90 straight down. */
    public Vec3 m_20154_() {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double m_20280_(Entity other) { return m_20182_().distanceToSqr(other.m_20182_()); }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    // ---- motion ----

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 motion) { deltaMovement = motion; }

    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public boolean m_20096_() { return onGround; }

    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    public boolean m_20068_() { return noGravity; }

    // ---- state ----

    public boolean m_6084_() { return removalReason == null; }

    public boolean m_213877_() { return removalReason != null; }

    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    /** Removes the entity; the level drops it after this tick. */
    public void m_142687_(RemovalReason reason) { removalReason = reason; }

    @Nullable
    public RemovalReason m_146911_() { return removalReason; }

    public boolean m_5833_() { return false; }

    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }

    public int m_20094_() { return remainingFireTicks; }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

    // ---- ticking ----

    public void m_8119_() {
        // Fire only counts down here; in Minecraft a burning entity also takes fire damage once a
        // second.
        tickCount++;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    /** Moves by the motion, with gravity unless no-gravity, and lands on a solid block below. */
    protected void move(double gravity, double drag) {
        // Only the block column under the new x and z is checked, and only while falling;
        // Minecraft collides the whole box in every direction.
        Vec3 v = noGravity ? deltaMovement : deltaMovement.m_82520_(0, -gravity, 0);
        double nx = x + v.f_82479_, ny = y + v.f_82480_, nz = z + v.f_82481_;
        if (v.f_82480_ < 0) {
            int fx = (int) Math.floor(nx), fz = (int) Math.floor(nz);
            for (int by = (int) Math.floor(y) - 1; by >= (int) Math.floor(ny); by--) {
                if (!level.m_8055_(new BlockPos(fx, by, fz)).isSolid()) continue;
                m_6034_(nx, by + 1, nz);
                deltaMovement = new Vec3(v.f_82479_ * drag, 0, v.f_82481_ * drag);
                onGround = true;
                if (f_19789_ > 0) onLanded(f_19789_);
                f_19789_ = 0;
                return;
            }
            f_19789_ -= (float) v.f_82480_;
        }
        onGround = false;
        m_6034_(nx, ny, nz);
        deltaMovement = new Vec3(v.f_82479_ * drag, v.f_82480_ * 0.98, v.f_82481_ * drag);
    }

    protected void onLanded(float fallDistance) {}

    // ---- saving ----

    /** Writes the entity with its type id; false (nothing kept) for a removed or unsaved type. */
    public boolean m_20223_(CompoundTag tag) {
        if (m_213877_() || !type.saved()) return false;
        tag.m_128359_("id", ForgeRegistries.ENTITY_TYPES.getKey(type).toString());
        // Position, motion, rotation and a string UUID go under separate keys here, unlike
        // Minecraft's Pos, Motion and Rotation lists and int-array UUID, so saves differ.
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128347_("MotionX", deltaMovement.f_82479_);
        tag.m_128347_("MotionY", deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128359_("UUID", uuid.toString());
        tag.m_128365_("ForgeData", getPersistentData().m_6426_());
        addAdditionalSaveData(tag);
        return true;
    }

    public void m_20258_(CompoundTag tag) {
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        deltaMovement = new Vec3(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        uuid = UUID.fromString(tag.m_128461_("UUID"));
        persistentData = tag.m_128469_("ForgeData").m_6426_();
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {}

    protected void readAdditionalSaveData(CompoundTag tag) {}

    @Override
    public String toString() {
        return ForgeRegistries.ENTITY_TYPES.getKey(type).m_135815_() + "#" + id + m_20182_();
    }

    /** Why an entity left its level: discarded, or saved with its chunk as that unloaded. */
    public enum RemovalReason { DISCARDED, UNLOADED_TO_CHUNK }
}
