/*
 * Checks the material rain sounds in the test host's world. It covers which blocks open to the sky
 * play and which stay silent, and how the id, tag and vanilla sound type mappings and the
 * blacklist pick a material. It also covers how volume falls with distance and under a roof, and
 * that each sound event has a sounds.json entry and an .ogg file. Block lists set on
 * SoundOfRainConfig.CLIENT reach the lookup only after loadMappingsFromConfig.
 */
package com.example.SoundOfRain.materialsound;

import static example.RainyWorld.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.SoundOfRain.SoundOfRainConfig;
import com.example.SoundOfRain.SoundRegistry;
import com.example.SoundOfRain.TestHost;
import com.example.SoundOfRain.materialsound.MaterialRainSoundHandler.MaterialSoundType;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;

import org.junit.jupiter.api.Test;

class MaterialRainSoundTest {

    @Test
    void rainPlaysEachOpenBlocksMaterialButNotUnderARoofNorInSnow() throws Exception {
        Minecraft mc = TestHost.reset();
        // Glass and the wool at 0 63 4 are open to the sky, while the wool at -4 63 -4 lies under
        // the 3 by 3 stone roof at y 65 and must stay silent.
        place(mc.level, Blocks.GLASS, 3, 63, 0);
        place(mc.level, Blocks.WHITE_WOOL, 0, 63, 4);
        place(mc.level, Blocks.WHITE_WOOL, -4, 63, -4);
        for (int x = -5; x <= -3; x++) {
            for (int z = -5; z <= -3; z++) place(mc.level, Blocks.STONE, x, 65, z);
        }
        TestHost.tickFor(mc, 1200);
        // The list is sorted so the check holds whichever block plays first.
        assertEquals(List.of("rain_fabric 0 63 4", "rain_glass 3 63 0"), TestHost.played(mc).stream().sorted().toList());

        // Snow silences every block although raining stays true.
        mc.level.biome.precipitation = Biome.Precipitation.SNOW;
        mc.getSoundManager().played.clear();
        TestHost.tickFor(mc, 1200);
        assertEquals(List.of(), TestHost.played(mc));
    }

    @Test
    void aDisabledMaterialFallsBackToTheVanillaSoundTypeElsePlaysNothing() throws Exception {
        Minecraft mc = TestHost.reset();
        SoundOfRainConfig.CLIENT.woodBlocks = List.of("minecraft:glass");
        SoundOfRainConfig.CLIENT.enableWoodRain = false;
        MaterialRainSoundRegister.loadMappingsFromConfig();
        place(mc.level, Blocks.GLASS, 3, 63, 0);
        TestHost.tickFor(mc, 1200);
        // Glass is mapped to wood and wood rain is off, yet rain_glass plays, through the block's
        // vanilla glass sound type.
        assertEquals(List.of("rain_glass 3 63 0"), TestHost.played(mc));

        mc = TestHost.reset();
        // This flag is set after reset's reload and is not reloaded again, so it is read when
        // sounds are chosen.
        SoundOfRainConfig.CLIENT.enableGlassRain = false;
        place(mc.level, Blocks.GLASS, 3, 63, 0);
        TestHost.tickFor(mc, 1200);
        assertEquals(List.of(), TestHost.played(mc));
    }

    @Test
    void lookupAndBlacklist() throws Exception {
        TestHost.reset();
        // This is a wood-sounding block under another mod's namespace, for the mod blacklist.
        Block otherModBlock = Registry.register(BuiltInRegistries.BLOCK,
                Identifier.fromNamespaceAndPath("othermod", "shingles"), new Block(SoundType.WOOD, "minecraft:planks"));
        // Mod ids and name patterns match regardless of case: OtherMod catches othermod:shingles,
        // and PLANKS catches minecraft:oak_planks.
        SoundOfRainConfig.CLIENT.blacklistedMods = List.of("OtherMod");
        SoundOfRainConfig.CLIENT.blacklistedBlocks = List.of("minecraft:glass");
        SoundOfRainConfig.CLIENT.blacklistedTags = List.of("#minecraft:wool");
        SoundOfRainConfig.CLIENT.blacklistedBlockNamePatterns = List.of("PLANKS");
        MaterialRainSoundRegister.loadMappingsFromConfig();
        for (Block block : List.of(otherModBlock, Blocks.GLASS, Blocks.WHITE_WOOL, Blocks.OAK_PLANKS)) {
            assertTrue(MaterialRainSoundRegister.isBlockBlacklisted(block));
            // A blacklisted block also gets no sound type, whatever its mapping.
            assertNull(MaterialRainSoundRegister.getSoundType(block));
        }
        assertFalse(MaterialRainSoundRegister.isBlockBlacklisted(Blocks.STONE));

        // A block id mapping beats the tag mapping; air and unmapped blocks give no type
        TestHost.reset();
        SoundOfRainConfig.CLIENT.woodBlocks = List.of("minecraft:white_wool");
        MaterialRainSoundRegister.loadMappingsFromConfig();
        assertEquals(MaterialSoundType.WOOD, MaterialRainSoundRegister.getSoundType(Blocks.WHITE_WOOL));
        assertEquals(MaterialSoundType.GLASS, MaterialRainSoundRegister.getSoundType(Blocks.GLASS));
        assertNull(MaterialRainSoundRegister.getSoundType(Blocks.AIR));
        assertNull(MaterialRainSoundRegister.getSoundType(Blocks.STONE));
    }

    @Test
    void volumeFallsWithDistanceAndIsHalvedIndoors() throws Exception {
        Minecraft mc = TestHost.reset();
        place(mc.level, Blocks.GLASS, 3, 63, 0);
        // Both glass blocks lie on the x axis, 3 and 9 blocks from the player, so volumeAt tells
        // them apart by x alone.
        place(mc.level, Blocks.GLASS, 9, 63, 0);
        TestHost.tickFor(mc, 1200);
        float near = volumeAt(mc, 3);
        assertTrue(volumeAt(mc, 9) < near);

        // A roof over the player; one tick without rain lets the same blocks play again
        for (int x = -1; x <= 1; x++) {
            // The roof at y 66 covers only the player's column and its neighbours, not the glass
            // at x 3 or 9.
            for (int z = -1; z <= 1; z++) place(mc.level, Blocks.STONE, x, 66, z);
        }
        mc.getSoundManager().played.clear();
        mc.level.raining = false;
        TestHost.tickFor(mc, 10);
        mc.level.raining = true;
        TestHost.tickFor(mc, 1200);
        // The open glass at x 3 now plays at half its earlier volume, within 1e-4, so the halving
        // follows the player being under a roof.
        assertEquals(near / 2, volumeAt(mc, 3), 1e-4);
    }

    @Test
    void everySoundEventHasAnEntryAndAFile() throws Exception {
        JsonObject sounds;
        // A missing sounds.json gives a null stream, and the reader then throws.
        try (InputStreamReader reader = new InputStreamReader(
                getClass().getResourceAsStream("/assets/soundofrain/sounds.json"), StandardCharsets.UTF_8)) {
            sounds = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // getFields gives only public fields, and each must be a static SoundEvent or get(null) or
        // the cast throws.
        for (Field field : SoundRegistry.class.getFields()) {
            String path = ((SoundEvent) field.get(null)).location().getPath();
            // Only the first file is checked: rain_glass must name soundofrain:rain_glass and ship
            // sounds/rain_glass.ogg.
            String file = sounds.getAsJsonObject(path).getAsJsonArray("sounds").get(0).getAsString();
            assertEquals("soundofrain:" + path, file);
            assertNotNull(getClass().getResource("/assets/soundofrain/sounds/" + path + ".ogg"), path);
        }
    }

    private static float volumeAt(Minecraft mc, int x) {
        // x is truncated, so a sound at x 3.5 counts for column 3, and orElseThrow fails the test
        // when that block played nothing.
        return mc.getSoundManager().played.stream().filter(s -> s.positional() && (int) s.x() == x)
                .map(SimpleSoundInstance::volume).findFirst().orElseThrow();
    }
}
