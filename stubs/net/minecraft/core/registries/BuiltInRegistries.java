// Plain stand-in for Minecraft, which is not rebuilt here: the two registries the mod uses.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BuiltInRegistries {
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>("sound_event");
    public static final Registry<Block> BLOCK = new Registry<>("block");

    static {
        // The vanilla blocks are registered before anyone looks them up
        Blocks.bootstrap();
    }
}
