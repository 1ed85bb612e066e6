package com.example.SoundOfRain;

import com.example.SoundOfRain.materialsound.MaterialRainSoundRegister;

import example.RainyWorld;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.biome.Biome;

/**
 * Starts the mod once for the whole run, through fabric.mod.json as the example does, and gives
 * each test an empty singleplayer world in rain with the default settings.
 */
public final class TestHost {
    /**
     * Static, so the entrypoints run once per JVM; a second start would register every listener
     * twice and each event would fire twice.
     */
    private static boolean started;

    public static Minecraft reset() throws Exception {
        Minecraft mc = Minecraft.getInstance();
        if (!started) {
            RainyWorld.startClient();
            started = true;
        } else if (mc.level != null) {
            // Rain stops so the rain handler resets, and what the last test queued plays nowhere
            mc.level.raining = false;
            mc.level.biome.precipitation = Biome.Precipitation.NONE;
            tickFor(mc, 700);
        }
        // Default settings, then the block mappings rebuilt from them, since tests change both.
        SoundOfRainConfig.CLIENT = new SoundOfRainConfig.Data();
        MaterialRainSoundRegister.loadMappingsFromConfig();
        mc.level = new ClientLevel();
        mc.level.raining = true;
        mc.player = new LocalPlayer(new BlockPos(0, 64, 0));
        mc.singleplayerServer = new IntegratedServer();
        // Cleared last, after the ticking above, so only sounds of the new test are counted.
        mc.getSoundManager().played.clear();
        return mc;
    }

    // Client ticks every 10 ms for the given time
    public static void tickFor(Minecraft mc, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            RainyWorld.tick(mc);
            Thread.sleep(10);
        }
    }

    // "sound_path" for a sound at the listener, "sound_path x y z" for one at a block
    public static List<String> played(Minecraft mc) {
        // distinct() folds repeated plays at one spot into one entry, so tests check which sounds
        // play, not how often.
        return mc.getSoundManager().played.stream().map(TestHost::describe).distinct().toList();
    }

    private static int block(double coordinate) {
        // floor, not a cast: -3.5 gives -4 where (int) would give -3.
        return (int) Math.floor(coordinate);
    }

    private static String describe(SimpleSoundInstance sound) {
        String path = sound.sound().location().getPath();
        return sound.positional() ? path + " " + block(sound.x()) + " " + block(sound.y()) + " " + block(sound.z()) : path;
    }
}
