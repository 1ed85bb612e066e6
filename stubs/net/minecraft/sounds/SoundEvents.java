// Plain stand-in for Minecraft, which is not rebuilt here: the vanilla sound events the mod compares.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public class SoundEvents {
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = new SoundEvent(Identifier.parse("entity.lightning_bolt.thunder"));
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = new SoundEvent(Identifier.parse("entity.lightning_bolt.impact"));
}
