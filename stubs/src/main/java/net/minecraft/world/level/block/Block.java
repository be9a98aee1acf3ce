// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/** A block kind: its hardness (negative: unbreakable) and whether it keeps a block entity. */
public class Block {
    private final float hardness;
    private final boolean hasBlockEntity;
    private final BlockState defaultState = new BlockState(this);

    public Block(float hardness, boolean hasBlockEntity) {
        this.hardness = hardness;
        this.hasBlockEntity = hasBlockEntity;
    }

    public BlockState m_49966_() { return defaultState; }

    public float hardness() { return hardness; }

    public boolean hasBlockEntity() { return hasBlockEntity; }

    public String m_7705_() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return "block." + id.m_135827_() + "." + id.m_135815_();
    }
}
