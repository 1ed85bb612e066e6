// Plain stand-in for Minecraft, which is not rebuilt here: a biome, whose precipitation the host sets.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public class Biome {
    public Precipitation precipitation = Precipitation.RAIN;

    /**
     * Ignores position, unlike Minecraft, where cold places give SNOW.
     */
    public Precipitation getPrecipitationAt(BlockPos pos, int seaLevel) {
        return precipitation;
    }

    public enum Precipitation {
        NONE, RAIN, SNOW
    }
}
