// Plain stand-in for Minecraft, which is not rebuilt here: the client's player.
package net.minecraft.client.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public class LocalPlayer extends Entity {
    public LocalPlayer(BlockPos pos) {
        super(pos);
    }
}
