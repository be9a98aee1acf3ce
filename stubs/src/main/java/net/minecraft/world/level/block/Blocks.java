// Part of the stand-in for Minecraft and Forge (not the game).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    public static final Block f_50016_ = register("air", new Block(0.0F, false));
    public static final Block STONE = register("stone", new Block(1.5F, false));
    public static final Block BEDROCK = register("bedrock", new Block(-1.0F, false));
    public static final Block CHEST = register("chest", new Block(2.5F, true));

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation(id), block);
        return block;
    }

    private Blocks() {}
}
