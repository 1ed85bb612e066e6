package com.example.SoundOfRain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Works on the real config/soundofrain.json under the working directory, so it overwrites whatever
 * file is there.
 */
class SoundOfRainConfigTest {
    private static final Path FILE = Path.of("config", "soundofrain.json");

    @Test
    void settingsFileIsWrittenReadBackAndResetOnAnotherVersion() throws Exception {
        // The first start writes the defaults
        Files.deleteIfExists(FILE);
        // A fresh Data first, so values left by another test do not end up in the written
        // defaults.
        SoundOfRainConfig.CLIENT = new SoundOfRainConfig.Data();
        SoundOfRainConfig.load();
        JsonObject written = JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
        assertEquals(15, written.get("soundRadius").getAsInt());
        assertEquals("0.6.0", written.get("configVersion").getAsString());

        // An edited value is read back
        Files.writeString(FILE, Files.readString(FILE).replace("\"soundRadius\": 15", "\"soundRadius\": 9"));
        SoundOfRainConfig.load();
        assertEquals(9, SoundOfRainConfig.CLIENT.soundRadius);

        // Another version resets the tuning values and keeps the rest
        Files.writeString(FILE, "{\"configVersion\": \"0.5.0\", \"soundRadius\": 9, \"soundInterval\": 7,"
                + " \"maxSoundsPerCycle\": 5, \"enableThunderSounds\": false}");
        // configVersion 0.5.0 differs from 0.6.0, so radius, interval and sounds per cycle go back
        // to 15, 2 and 2 while enableThunderSounds stays false.
        SoundOfRainConfig.load();
        assertEquals(15, SoundOfRainConfig.CLIENT.soundRadius);
        assertEquals(2, SoundOfRainConfig.CLIENT.soundInterval);
        assertEquals(2, SoundOfRainConfig.CLIENT.maxSoundsPerCycle);
        assertFalse(SoundOfRainConfig.CLIENT.enableThunderSounds);
        assertEquals("0.6.0", SoundOfRainConfig.CLIENT.configVersion);

        // An empty file keeps the defaults, and they are written back
        Files.writeString(FILE, "");
        // Reset again, since the step before left enableThunderSounds false in CLIENT.
        SoundOfRainConfig.CLIENT = new SoundOfRainConfig.Data();
        SoundOfRainConfig.load();
        assertEquals(15, SoundOfRainConfig.CLIENT.soundRadius);
        assertEquals(15, JsonParser.parseString(Files.readString(FILE)).getAsJsonObject().get("soundRadius").getAsInt());

        // A typo in the file does not stop the start, and the defaults stay
        Files.writeString(FILE, "{\"soundRadius\": 9 \"soundInterval\": 2}");
        // CLIENT is not reset here, so soundRadius 15 shows the bad file changed nothing.
        SoundOfRainConfig.load();
        assertEquals(15, SoundOfRainConfig.CLIENT.soundRadius);
    }
}
