// Plain stand-in for Minecraft, which is not rebuilt here: a lightning bolt.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;

public class LightningBolt extends Entity {
    public LightningBolt(BlockPos pos) {
        super(pos);
    }
}
