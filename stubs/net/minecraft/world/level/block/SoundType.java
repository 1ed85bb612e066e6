// Plain stand-in for Minecraft, which is not rebuilt here: the block sound types the mod compares, and those of the blocks
// placed here.
package net.minecraft.world.level.block;

public enum SoundType {
    EMPTY, STONE, WOOD, WOOL, SAND, GLASS, METAL, ANVIL, CHAIN, LANTERN, NETHERITE_BLOCK,
    VINE, CAVE_VINES, SWEET_BERRY_BUSH, CROP,
    AMETHYST, AMETHYST_CLUSTER, SMALL_AMETHYST_BUD, MEDIUM_AMETHYST_BUD, LARGE_AMETHYST_BUD
}
