// Plain stand-in for Minecraft, which is not rebuilt here: the blocks the host sets, air elsewhere, in one biome; the host
// sets the rain and the game time too.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final Biome biome = new Biome();
    public boolean raining;
    public long gameTime;

    public int getMinY() {
        return -64;
    }

    public int getMaxY() {
        return 320;
    }

    /**
     * Ignores x and z, unlike Minecraft, which also bounds them horizontally.
     */
    public boolean isInWorldBounds(BlockPos pos) {
        return pos.getY() >= getMinY() && pos.getY() < getMaxY();
    }

    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    // One above the column's highest block, or the world's bottom for an empty column
    public int getHeight(Heightmap.Types type, int x, int z) {
        // Every stored block counts whatever the type, unlike Minecraft, where flowers do not
        // block motion.
        int height = getMinY();
        for (BlockPos pos : blocks.keySet()) {
            if (pos.getX() == x && pos.getZ() == z) height = Math.max(height, pos.getY() + 1);
        }
        return height;
    }

    public boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return new Holder<>(biome);
    }

    public int getSeaLevel() {
        return 63;
    }

    public boolean isRaining() {
        return raining;
    }

    public long getGameTime() {
        return gameTime;
    }
}
