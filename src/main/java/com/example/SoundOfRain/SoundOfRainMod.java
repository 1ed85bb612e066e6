/*
 * Client entry point that wires the mod together at start-up. It loads the sound registrations,
 * reads the config, prepares the material sound cache and mappings, and then creates the two
 * handlers. After that it hooks the end of every client tick and every entity load, and adds a JVM
 * shutdown hook that stops the material handler.
 */
package com.example.SoundOfRain;

import com.example.SoundOfRain.materialsound.MaterialRainSoundHandler;
import com.example.SoundOfRain.materialsound.MaterialRainSoundRegister;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LightningBolt;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoundOfRainMod implements ClientModInitializer {
    public static final String MOD_ID = "soundofrain";
    private static final Logger LOGGER = LoggerFactory.getLogger("SoundOfRain");
    private MaterialRainSoundHandler materialRainSoundHandler;
    private ThunderSoundHandler thunderSoundHandler;

    @Override
    public void onInitializeClient() {
        LOGGER.info("Initializing Sound of Rain mod");

        // Register sounds using the SoundRegistry
        SoundRegistry.register();

        // Config loading comes after sound registration and before the cache and mapping setup, so
        // those two steps run with the loaded CLIENT values in place.
        SoundOfRainConfig.load();
        MaterialRainSoundHandler.initSoundCache();
        MaterialRainSoundRegister.loadMappingsFromConfig();

        // Create handlers
        materialRainSoundHandler = new MaterialRainSoundHandler();
        thunderSoundHandler = new ThunderSoundHandler();

        // Register client tick event
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (materialRainSoundHandler != null) {
                materialRainSoundHandler.onClientTick(client);
            }
            // Thunder ticks only while a level and player exist, and they pass the level's game
            // time, the same clock scheduleThunder uses to stamp each task.
            if (client.level != null && client.player != null && thunderSoundHandler != null) {
                thunderSoundHandler.tick(client.level.getGameTime());
            }
        });

        // Register lightning strike detection
        ClientEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            // Limited to singleplayer, the same condition shouldSuppressVanilla uses, so the
            // replacement thunder plays only where vanilla thunder can be suppressed.
            if (entity instanceof LightningBolt && ThunderSoundHandler.isSingleplayer()) {
                // Play or schedule thunder based on distance
                thunderSoundHandler.handleLightningStrike(entity.blockPosition());
            }
        });

        // Register shutdown hook
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            this.shutdown();
        }));

        LOGGER.info("Sound of Rain client setup complete");
    }

    /**
     * Builds an identifier in this mod's namespace, for example location("rain") gives
     * soundofrain:rain.
     */
    public static Identifier location(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    private void shutdown() {
        LOGGER.info("Sound of Rain is evaporating...");
        if (materialRainSoundHandler != null) {
            materialRainSoundHandler.shutdown();
        }
    }
}
