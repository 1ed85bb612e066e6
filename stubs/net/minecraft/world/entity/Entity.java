// Plain stand-in for Minecraft, which is not rebuilt here: an entity standing at a block position.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;

public class Entity {
    private final BlockPos pos;

    public Entity(BlockPos pos) {
        this.pos = pos;
    }

    /**
     * Fixed here; Minecraft's follows movement.
     */
    public BlockPos blockPosition() {
        return pos;
    }
}
