/*
 * Builds lookup tables that decide which material rain sound a block gets, and blocklists that
 * turn rain sounds off for some blocks. Both come from string lists in the client config.
 * loadMappingsFromConfig rebuilds all of this static state: it reloads the blocklists first, then
 * fills an exact-block map and a tag map for each material. getSoundType reads that state and
 * returns a sound type, or null for no rain sound. It checks air first, then the blocklists, then
 * exact blocks, then tags, so mappings must be loaded before lookups can find anything.
 */
package com.example.SoundOfRain.materialsound;

import com.example.SoundOfRain.SoundOfRainConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class MaterialRainSoundRegister {

    /**
     * Exact block matches; getSoundType checks these before any tag, so a block listed here
     * overrides its tags.
     */
    private static final Map<Block, MaterialRainSoundHandler.MaterialSoundType> BLOCK_SOUND_MAP = new HashMap<>();
    /**
     * Tag matches, scanned one by one only when a block has no exact entry.
     */
    private static final Map<TagKey<Block>, MaterialRainSoundHandler.MaterialSoundType> TAG_SOUND_MAP = new HashMap<>();

    // Blacklist data
    private static final Set<String> BLACKLISTED_MODS = new HashSet<>();
    private static final Set<TagKey<Block>> BLACKLISTED_TAGS = new HashSet<>();
    private static final Set<Block> BLACKLISTED_BLOCKS = new HashSet<>();
    /**
     * Stored as written; case is ignored only at match time in isBlockBlacklisted.
     */
    private static final Set<String> BLACKLISTED_NAME_PATTERNS = new HashSet<>();

    /**
     * Material groups load in a fixed order (amethyst, fabric, foliage, glass, metal, sand, wood),
     * and put overwrites, so a key listed under two materials keeps the later one; an id in both
     * amethystBlocks and woodBlocks ends up WOOD.
     */
    public static void loadMappingsFromConfig() {
        BLOCK_SOUND_MAP.clear();
        TAG_SOUND_MAP.clear();

        // Load blacklists first
        loadBlacklistsFromConfig();

        // Tag and block mappings per material
        addTagMappings(SoundOfRainConfig.CLIENT.amethystTags,
                MaterialRainSoundHandler.MaterialSoundType.AMETHYST);
        addBlockMappings(SoundOfRainConfig.CLIENT.amethystBlocks,
                MaterialRainSoundHandler.MaterialSoundType.AMETHYST);

        addTagMappings(SoundOfRainConfig.CLIENT.fabricTags,
                MaterialRainSoundHandler.MaterialSoundType.FABRIC);
        addBlockMappings(SoundOfRainConfig.CLIENT.fabricBlocks,
                MaterialRainSoundHandler.MaterialSoundType.FABRIC);

        addTagMappings(SoundOfRainConfig.CLIENT.foliageTags,
                MaterialRainSoundHandler.MaterialSoundType.FOLIAGE);
        addBlockMappings(SoundOfRainConfig.CLIENT.foliageBlocks,
                MaterialRainSoundHandler.MaterialSoundType.FOLIAGE);

        addTagMappings(SoundOfRainConfig.CLIENT.glassTags,
                MaterialRainSoundHandler.MaterialSoundType.GLASS);
        addBlockMappings(SoundOfRainConfig.CLIENT.glassBlocks,
                MaterialRainSoundHandler.MaterialSoundType.GLASS);

        addTagMappings(SoundOfRainConfig.CLIENT.metalTags,
                MaterialRainSoundHandler.MaterialSoundType.METAL);
        addBlockMappings(SoundOfRainConfig.CLIENT.metalBlocks,
                MaterialRainSoundHandler.MaterialSoundType.METAL);

        addTagMappings(SoundOfRainConfig.CLIENT.sandTags,
                MaterialRainSoundHandler.MaterialSoundType.SAND);
        addBlockMappings(SoundOfRainConfig.CLIENT.sandBlocks,
                MaterialRainSoundHandler.MaterialSoundType.SAND);

        addTagMappings(SoundOfRainConfig.CLIENT.woodTags,
                MaterialRainSoundHandler.MaterialSoundType.WOOD);
        addBlockMappings(SoundOfRainConfig.CLIENT.woodBlocks,
                MaterialRainSoundHandler.MaterialSoundType.WOOD);

        System.out.println("Loaded block mappings: " + BLOCK_SOUND_MAP);
        System.out.println("Loaded tag mappings: " + TAG_SOUND_MAP);
    }

    /**
     * Null or blank entries are skipped; a TagKey is created without checking whether any block
     * carries that tag.
     */
    private static void addTagMappings(Iterable<String> tagIds, MaterialRainSoundHandler.MaterialSoundType type) {
        for (String tagId : tagIds) {
            if (tagId != null && !tagId.isBlank()) {
                // Every '#' is removed, so "#minecraft:logs" and "minecraft:logs" give the same
                // tag.
                Identifier tagLoc = Identifier.parse(tagId.replace("#", ""));
                TagKey<Block> tag = TagKey.create(BuiltInRegistries.BLOCK.key(), tagLoc);
                TAG_SOUND_MAP.put(tag, type);
            }
        }
    }

    /**
     * Ids are resolved through the block registry, and only non-null results are stored.
     */
    private static void addBlockMappings(Iterable<String> blockIds, MaterialRainSoundHandler.MaterialSoundType type) {
        for (String blockId : blockIds) {
            if (blockId != null && !blockId.isBlank()) {
                Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(blockId));
                if (block != null) {
                    BLOCK_SOUND_MAP.put(block, type);
                }
            }
        }
    }

    /**
     * Returns null for air, for blocklisted blocks, and for blocks that match no mapping.
     */
    public static MaterialRainSoundHandler.MaterialSoundType getSoundType(Block block) {
        // Check if it's air first - air should never have rain sounds
        if (block.defaultBlockState().isAir()) {
            return null;
        }

        // Check if block is blacklisted
        if (isBlockBlacklisted(block)) {
            return null;
        }

        MaterialRainSoundHandler.MaterialSoundType type = BLOCK_SOUND_MAP.get(block);
        if (type != null)
            return type;

        // HashMap iteration order is not insertion order, so a block carrying two mapped tags of
        // different materials may get either one.
        for (Map.Entry<TagKey<Block>, MaterialRainSoundHandler.MaterialSoundType> entry : TAG_SOUND_MAP.entrySet()) {
            if (block.defaultBlockState().is(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    // Helper to check if a block is blacklisted
    public static boolean isBlockBlacklisted(Block block) {
        // A block with no registry id cannot match any blocklist, so it is treated as allowed.
        Identifier blockId = BuiltInRegistries.BLOCK.getKey(block);
        if (blockId == null)
            return false;

        String blockNamespace = blockId.getNamespace();
        String blockPath = blockId.getPath();

        // Check mod blacklist
        if (BLACKLISTED_MODS.contains(blockNamespace)) {
            return true;
        }

        // Check block blacklist
        if (BLACKLISTED_BLOCKS.contains(block)) {
            return true;
        }

        // Check name pattern blacklist
        for (String pattern : BLACKLISTED_NAME_PATTERNS) {
            if (blockPath.toLowerCase().contains(pattern.toLowerCase())) {
                return true;
            }
        }

        // Check tag blacklist
        for (TagKey<Block> blacklistedTag : BLACKLISTED_TAGS) {
            if (block.defaultBlockState().is(blacklistedTag)) {
                return true;
            }
        }

        return false;
    }

    // Load blacklists from config
    public static void loadBlacklistsFromConfig() {
        BLACKLISTED_MODS.clear();
        BLACKLISTED_TAGS.clear();
        BLACKLISTED_BLOCKS.clear();
        BLACKLISTED_NAME_PATTERNS.clear();

        // Load blacklisted mods
        for (String mod : SoundOfRainConfig.CLIENT.blacklistedMods) {
            if (mod != null && !mod.isBlank()) {
                BLACKLISTED_MODS.add(mod.toLowerCase());
            }
        }

        // Load blacklisted tags
        for (String tagId : SoundOfRainConfig.CLIENT.blacklistedTags) {
            if (tagId != null && !tagId.isBlank()) {
                // '#' is stripped here the same way as in addTagMappings, so blocklist and mapping
                // tags accept the same spelling.
                Identifier tagLoc = Identifier.parse(tagId.replace("#", ""));
                TagKey<Block> tag = TagKey.create(BuiltInRegistries.BLOCK.key(), tagLoc);
                BLACKLISTED_TAGS.add(tag);
            }
        }

        // Load blacklisted blocks
        for (String blockId : SoundOfRainConfig.CLIENT.blacklistedBlocks) {
            if (blockId != null && !blockId.isBlank()) {
                Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(blockId));
                if (block != null) {
                    BLACKLISTED_BLOCKS.add(block);
                }
            }
        }

        // Load blacklisted name patterns
        for (String pattern : SoundOfRainConfig.CLIENT.blacklistedBlockNamePatterns) {
            if (pattern != null && !pattern.isBlank()) {
                // Patterns keep their original case; isBlockBlacklisted lowercases both sides on
                // each comparison.
                BLACKLISTED_NAME_PATTERNS.add(pattern);
            }
        }

        // Logs only when at least one blocklist is non-empty, and tags are logged as a count
        // rather than a list.
        if (!BLACKLISTED_MODS.isEmpty() || !BLACKLISTED_TAGS.isEmpty() ||
                !BLACKLISTED_BLOCKS.isEmpty() || !BLACKLISTED_NAME_PATTERNS.isEmpty()) {
            System.out.println("[SoundOfRain] Loaded blacklists:");
            if (!BLACKLISTED_MODS.isEmpty())
                System.out.println("  Blacklisted mods: " + BLACKLISTED_MODS);
            if (!BLACKLISTED_TAGS.isEmpty())
                System.out.println("  Blacklisted tags: " + BLACKLISTED_TAGS.size() + " tags");
            if (!BLACKLISTED_BLOCKS.isEmpty())
                System.out.println("  Blacklisted blocks: " + BLACKLISTED_BLOCKS);
            if (!BLACKLISTED_NAME_PATTERNS.isEmpty())
                System.out.println("  Blacklisted name patterns: " + BLACKLISTED_NAME_PATTERNS);
        }
    }

}
