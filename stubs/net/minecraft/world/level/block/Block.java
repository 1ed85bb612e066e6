// Plain stand-in for Minecraft, which is not rebuilt here: a block with its sound type and tags.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState;

    /**
     * Tags are fixed here; Minecraft binds them from data packs.
     */
    public Block(SoundType soundType, String... tags) {
        Set<TagKey<Block>> tagKeys = new HashSet<>();
        for (String tag : tags) tagKeys.add(TagKey.create(BuiltInRegistries.BLOCK.key(), Identifier.parse(tag)));
        defaultState = new BlockState(this, soundType, tagKeys);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
