/*
 * Declares the sixteen custom sound events as static fields. Each field is registered while the
 * class is being initialised, so the first access to any member, including the empty register
 * method, registers all of them at once.
 */
package com.example.SoundOfRain;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class SoundRegistry {
    // Rain sounds
    public static final SoundEvent RAIN_AMETHYST = registerSoundEvent("rain_amethyst");
    public static final SoundEvent RAIN_FABRIC = registerSoundEvent("rain_fabric");
    public static final SoundEvent RAIN_FOLIAGE = registerSoundEvent("rain_foliage");
    public static final SoundEvent RAIN_GLASS = registerSoundEvent("rain_glass");
    public static final SoundEvent RAIN_METAL = registerSoundEvent("rain_metal");
    public static final SoundEvent RAIN_SAND = registerSoundEvent("rain_sand");
    public static final SoundEvent RAIN_WOOD = registerSoundEvent("rain_wood");
    public static final SoundEvent RAIN_WATER = registerSoundEvent("rain_water");
    public static final SoundEvent RAIN_LAVA = registerSoundEvent("rain_lava");
    public static final SoundEvent RAIN_DROPLET = registerSoundEvent("rain_droplet");
    public static final SoundEvent RAIN_DRIPPING = registerSoundEvent("rain_dripping");
    public static final SoundEvent RAIN_QUIET = registerSoundEvent("rain_quiet");
    
    // Thunder sounds
    public static final SoundEvent THUNDER_CLOSE = registerSoundEvent("thunder_close");
    public static final SoundEvent THUNDER_MEDIUM = registerSoundEvent("thunder_medium");
    public static final SoundEvent THUNDER_FAR = registerSoundEvent("thunder_far");
    
    // General rain sound
    public static final SoundEvent RAIN = registerSoundEvent("rain");

    /**
     * Each name becomes an identifier under the mod namespace, such as soundofrain:thunder_far. It
     * is registered as a variable-range event, whose audible range follows the volume it is played
     * at.
     */
    private static SoundEvent registerSoundEvent(String name) {
        Identifier id = Identifier.fromNamespaceAndPath(SoundOfRainMod.MOD_ID, name);
        // Registry.register returns the value it registered, so each field holds the very instance
        // stored in the sound registry.
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    // Call this method to ensure the class is loaded and sounds are registered
    public static void register() {
        // This method is intentionally empty - it just ensures the class is loaded
    }
}
