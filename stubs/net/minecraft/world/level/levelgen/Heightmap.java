// Plain stand-in for Minecraft, which is not rebuilt here: the heightmap the mod asks for.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        MOTION_BLOCKING
    }
}
