/*
 * Projectile entity for the Queen tier built on AbstractArrow. It adds only a pickup stack and a
 * Forge spawn packet, and keeps a render scale constant.
 */
package com.pelrevel.crossbowpath;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/** Oversized bolt used by the Queen tier. */
public class QueenBolt extends AbstractArrow {

    /** Visual scale for the bolt (render-time). */
    public static final float SCALE = 3.0f;

    public QueenBolt(EntityType<? extends QueenBolt> type, Level level) { super(type, level); }

    public QueenBolt(Level level, LivingEntity shooter) {
        // Binds the entity type from ModEntities.QUEEN_BOLT and passes the shooter on to
        // AbstractArrow.
        super(ModEntities.QUEEN_BOLT.get(), shooter, level);
    }

    /**
     * Builds a new stack on every call, so no two callers share one instance.
     */
    @Override protected ItemStack m_7941_() { return new ItemStack(Items.f_42412_); }

    @Override public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's NetworkHooks packet lets clients construct this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
