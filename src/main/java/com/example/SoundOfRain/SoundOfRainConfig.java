/*
 * Holds the client settings for the rain and thunder sounds in one public, mutable Data object
 * (CLIENT), stored as pretty-printed JSON named soundofrain.json in the loader's config directory.
 * load reads the file if it exists and replaces CLIENT when parsing yields an object. When the
 * stored version string differs from CURRENT_VERSION, it resets three tuning values. It then calls
 * save, which creates the directory if needed and writes CLIENT back. Because Data has an implicit
 * no-arg constructor, Gson starts from the field defaults, so keys missing from the file keep
 * their defaults.
 */
package com.example.SoundOfRain;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public class SoundOfRainConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once, when the class is initialised, so FabricLoader must already be running by the
     * first use of this class.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("soundofrain.json");
    private static final String CURRENT_VERSION = "0.6.0";
    public static Data CLIENT = new Data();

    public static void load() {
        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
                Data loaded = GSON.fromJson(reader, Data.class);
                // Gson returns null for an empty file, so an empty file keeps the current CLIENT
                // (the defaults on first load) rather than setting CLIENT to null.
                if (loaded != null) CLIENT = loaded;
            } catch (IOException | JsonParseException e) {
                // A read or syntax failure leaves CLIENT as it was and the file untouched, so the
                // stored settings are not overwritten.
                e.printStackTrace();
                return;
            }
        }

        // Reset the tuning values when the stored config version differs from the current one
        if (!CURRENT_VERSION.equals(CLIENT.configVersion)) {
            // Only these three values are reset. For example, a file with configVersion "0.5.0"
            // and soundRadius 30 loads with soundRadius 15, while its enable flags and lists are
            // kept. A file with no configVersion key keeps the constructor default, so no reset
            // happens.
            CLIENT.soundRadius = 15;
            CLIENT.soundInterval = 2;
            CLIENT.maxSoundsPerCycle = 2;
            CLIENT.configVersion = CURRENT_VERSION;
        }

        // Writes back, so a first start creates the file and newly added fields appear in
        // it.
        save();
    }

    /**
     * Failures are only printed, so the in-memory CLIENT stays in effect even when the file could
     * not be written.
     */
    public static void save() {
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
                GSON.toJson(CLIENT, writer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson maps the public fields to and from JSON keys of the same names, and the initialisers
     * are the defaults for a new or partial file.
     */
    public static class Data {
        public int soundRadius = 15;
        public int soundInterval = 2;
        public int maxSoundsPerCycle = 2;
        public boolean debugShowSoundBlock = false;
        public double amethystChance = 0.1;
        public double lavaChance = 0.1;
        
        // Thunder settings
        public boolean enableThunderSounds = true;

        // Enable/disable settings for each material
        public boolean enableAmethystRain = true;
        public boolean enableFabricRain = true;
        public boolean enableFoliageRain = true;
        public boolean enableGlassRain = true;
        public boolean enableMetalRain = true;
        public boolean enableSandRain = false;
        public boolean enableWoodRain = true;
        public boolean enableWaterRain = true;
        public boolean enableLavaRain = true;

        // Material tag and block lists
        public List<String> amethystTags = list("");
        public List<String> amethystBlocks = list("");
        public List<String> fabricTags = list("#minecraft:wool", "#minecraft:wool_carpet", "#minecraft:beds", "#minecraft:banners");
        public List<String> fabricBlocks = list("");
        public List<String> foliageTags = list("#minecraft:leaves", "#minecraft:flowers");
        public List<String> foliageBlocks = list("");
        public List<String> glassTags = list("#c:glass_blocks", "#c:glass_panes");
        public List<String> glassBlocks = list("");
        public List<String> metalTags = list("#minecraft:beacon_base_blocks", "#minecraft:anvil");
        public List<String> metalBlocks = list("minecraft:cauldron", "minecraft:hopper");
        public List<String> sandTags = list("#minecraft:sand");
        public List<String> sandBlocks = list("");
        public List<String> woodTags = list(
                "#minecraft:logs", "#minecraft:wooden_stairs", "#minecraft:planks", "#minecraft:wooden_slabs",
                "#minecraft:wooden_fences", "#minecraft:wooden_doors", "#minecraft:wooden_trapdoors",
                "#minecraft:wooden_pressure_plates", "#minecraft:wooden_buttons"
        );
        public List<String> woodBlocks = list("");

        // Blacklist settings
        public List<String> blacklistedMods = list("copycats");
        public List<String> blacklistedTags = list("");
        public List<String> blacklistedBlocks = list("");
        public List<String> blacklistedBlockNamePatterns = list("Copycat");

        public String configVersion = CURRENT_VERSION;

        /**
         * List.of gives an immutable list that rejects null elements, so it is copied into an
         * ArrayList to keep the loaded and default lists modifiable.
         */
        private static List<String> list(String... values) {
            return new ArrayList<>(List.of(values));
        }
    }
}
