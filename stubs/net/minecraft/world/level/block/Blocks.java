// Plain stand-in for Minecraft, which is not rebuilt here: air, water, lava and the few vanilla blocks the example and
// tests place, with their vanilla sound types and the tags that the config defaults name for them.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class Blocks {
    public static final Block AIR = register("air", new Block(SoundType.EMPTY));
    public static final Block WATER = register("water", new Block(SoundType.EMPTY));
    public static final Block LAVA = register("lava", new Block(SoundType.EMPTY));
    /**
     * No tags here, unlike Minecraft's stone.
     */
    public static final Block STONE = register("stone", new Block(SoundType.STONE));
    public static final Block GLASS = register("glass", new Block(SoundType.GLASS, "c:glass_blocks"));
    public static final Block WHITE_WOOL = register("white_wool", new Block(SoundType.WOOL, "minecraft:wool"));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(SoundType.WOOD, "minecraft:planks"));

    private static Block register(String path, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.parse(path), block);
    }

    // Loading this class registers the blocks above
    public static void bootstrap() {
    }
}
