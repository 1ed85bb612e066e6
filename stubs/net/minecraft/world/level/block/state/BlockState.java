// Plain stand-in for Minecraft, which is not rebuilt here: a block's state.
package net.minecraft.world.level.block.state;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;

/**
 * Only Blocks.AIR counts as air here; Minecraft also counts cave air and void air.
 */
public class BlockState {
    private final Block block;
    private final SoundType soundType;
    private final Set<TagKey<Block>> tags;

    public BlockState(Block block, SoundType soundType, Set<TagKey<Block>> tags) {
        this.block = block;
        this.soundType = soundType;
        this.tags = tags;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public Block getBlock() {
        return block;
    }

    public SoundType getSoundType() {
        return soundType;
    }

    public boolean is(TagKey<Block> tag) {
        return tags.contains(tag);
    }
}
