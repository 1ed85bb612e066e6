/*
 * Checks that starting the mod registers all sixteen listed sounds under the soundofrain
 * namespace, writes the settings file, and lets rain over the example world play its glass block.
 */
package com.example.SoundOfRain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.RainyWorld;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;

import org.junit.jupiter.api.Test;

class SoundOfRainModTest {
    private static final List<String> SOUNDS = List.of("rain_amethyst", "rain_fabric", "rain_foliage",
            "rain_glass", "rain_metal", "rain_sand", "rain_wood", "rain_water", "rain_lava", "rain_droplet",
            "rain_dripping", "rain_quiet", "thunder_close", "thunder_medium", "thunder_far", "rain");

    @Test
    void startRegistersSoundsWritesSettingsAndRainReachesTheHandler() throws Exception {
        Minecraft mc = TestHost.reset();
        for (String name : SOUNDS) {
            // The stub registry returns null for an unknown id, so a missing sound fails here with
            // a NullPointerException.
            SoundEvent event = BuiltInRegistries.SOUND_EVENT.getValue(SoundOfRainMod.location(name));
            assertEquals("soundofrain:" + name, event.location().toString());
        }
        assertTrue(Files.exists(Path.of("config", "soundofrain.json")));

        RainyWorld.rainyWorld(mc);
        // This is about 150 ticks of 10 ms. The glass at 3 63 0 is open to the sky, and the
        // failure message lists every sound heard.
        TestHost.tickFor(mc, 1500);
        assertTrue(TestHost.played(mc).contains("rain_glass 3 63 0"), TestHost.played(mc).toString());
    }
}
