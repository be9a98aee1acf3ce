// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.nbt;

import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class NbtUtils {
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", ForgeRegistries.BLOCKS.getKey(state.m_60734_()).toString());
        return tag;
    }

    /** An unknown or missing name reads back as air. */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        if (!tag.m_128441_("Name")) return Blocks.f_50016_.m_49966_();
        return blocks.get(new ResourceLocation(tag.m_128461_("Name")))
                .map(Block::m_49966_).orElse(Blocks.f_50016_.m_49966_());
    }

    private NbtUtils() {}
}
