// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/** Data kept with a block at its position. */
public class BlockEntity {
    private final BlockPos pos;
    private final Block block;
    private CompoundTag data = new CompoundTag();

    public BlockEntity(BlockPos pos, Block block) {
        this.pos = pos;
        this.block = block;
    }

    public Block block() { return block; }

    public CompoundTag data() { return data; }

    /** Its data with the block id and position. */
    public CompoundTag m_187482_() {
        CompoundTag tag = data.m_6426_();
        tag.m_128359_("id", ForgeRegistries.BLOCKS.getKey(block).toString());
        tag.m_128405_("x", pos.m_123341_());
        tag.m_128405_("y", pos.m_123342_());
        tag.m_128405_("z", pos.m_123343_());
        return tag;
    }

    public void m_142466_(CompoundTag tag) {
        data = tag.m_6426_();
        for (String key : new String[]{"id", "x", "y", "z"}) data.m_128473_(key);
    }

    /** Marks it for saving; the stand-in keeps no save to mark. */
    public void m_6596_() {}
}
