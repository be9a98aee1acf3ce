// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** A block's one state. */
public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block m_60734_() { return block; }

    public boolean m_60795_() { return block == Blocks.f_50016_; }

    public boolean isSolid() { return !m_60795_(); }

    public float m_60800_(Level level, BlockPos pos) { return block.hardness(); }

    public boolean m_247087_() { return m_60795_(); }
}
