// Plain stand-in for Minecraft, which is not rebuilt here: the sound category the mod plays in.
package net.minecraft.sounds;

/**
 * Minecraft has more categories.
 */
public enum SoundSource {
    WEATHER
}
