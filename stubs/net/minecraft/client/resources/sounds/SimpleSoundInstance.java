// Plain stand-in for Minecraft, which is not rebuilt here: a sound to play, at a position or at the listener.
package net.minecraft.client.resources.sounds;

import java.util.Locale;

import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(SoundEvent sound, float volume, float pitch, double x, double y, double z, boolean positional) {
    // Plays at the listener, not at a position
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) {
        return new SimpleSoundInstance(sound, 1.0f, pitch, 0, 0, 0, false);
    }

    @Override
    public String toString() {
        String at = positional ? String.format(Locale.ROOT, " at %.1f %.1f %.1f", x, y, z) : "";
        return String.format(Locale.ROOT, "%s%s volume %.2f pitch %.2f", sound.location(), at, volume, pitch);
    }
}
