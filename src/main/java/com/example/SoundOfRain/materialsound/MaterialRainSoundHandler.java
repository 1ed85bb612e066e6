/*
 * Plays material-specific rain sounds around the client player while the world is raining. Each
 * client tick counts down an interval. When it runs out, one Manhattan-distance ring of a box
 * around the player is scanned, and the ring grows each cycle until it wraps back to zero past the
 * radius. Blocks are filtered by blacklist, enabled material, random chance and rain exposure,
 * then shuffled, capped and queued with staggered delays. The same tick drains due entries from
 * the queue, and playSound checks the biome and scales volume by distance and indoor state.
 * initSoundCache must have filled the cache, or playSound silently skips every type.
 */
package com.example.SoundOfRain.materialsound;

import com.example.SoundOfRain.SoundOfRainConfig;
import com.example.SoundOfRain.SoundRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class MaterialRainSoundHandler {
    /**
     * Shared by the chance rolls, the candidate shuffle, the per-position cooldown offsets, the
     * extra delays and the pitch.
     */
    private static final Random RANDOM = new Random();
    /**
     * Volume falls off linearly with distance and is clamped to [MIN_VOLUME, MAX_VOLUME] before
     * the indoor and weather-slider scaling.
     */
    private static final float BASE_VOLUME = 1.0f;
    private static final float MIN_VOLUME = 0.3f;
    private static final float MAX_VOLUME = 1.0f;
    /**
     * Outdoor pitch lies in [0.9, 1.2) and indoor pitch in [0.65, 0.85), so indoor sounds are
     * always lower.
     */
    private static final float MIN_PITCH = 0.9f;
    private static final float PITCH_VARIANCE = 0.3f;
    private static final float MIN_PITCH_INDOORS = 0.65f;
    private static final float PITCH_VARIANCE_INDOORS = 0.2f;
    /**
     * How many blocks above a position the exposure checks look.
     */
    private static final int SKY_CHECK_HEIGHT = 5;

    /**
     * Manhattan distance of the ring the next scan keeps, in the range 0..soundRadius(), and
     * advanced once per scan.
     */
    private int currentScanDistance = 0;
    /**
     * Ticks left before the next scan. Zero means scan on the next raining tick.
     */
    private int nextSoundInterval = 0;
    private boolean isRaining = false;
    private boolean wasRaining = false;
    /**
     * Time in ms at which a position's sound was scheduled to play (scan time plus delay), so
     * entries can lie in the future. Cleared when rain stops or on shutdown.
     */
    private final Map<BlockPos, Long> lastSoundTime = new HashMap<>();
    /**
     * Random 0..99 ms cooldown per position, created on first use and kept until shutdown,
     * including across the end of rain.
     */
    private final Map<BlockPos, Integer> soundCooldownOffset = new HashMap<>();

    private static final Map<MaterialSoundType, SoundEvent> SOUND_CACHE = new EnumMap<>(MaterialSoundType.class);

    private final Set<BlockPos> debugParticles = new HashSet<>();
    /**
     * FIFO queue. Entries are appended in scheduling order and drained only from the head.
     */
    private final Queue<ScheduledSound> scheduledSounds = new LinkedList<>();
    /**
     * Counts scanned blocks of an enabled material, and only while debug is on. Reset after every
     * scan so the debug print covers one cycle.
     */
    private int blockScans = 0;
    private int lastCandidatesFound = 0;

    // config getters
    private static int soundRadius() {
        return SoundOfRainConfig.CLIENT.soundRadius;
    }

    private static int soundInterval() {
        return SoundOfRainConfig.CLIENT.soundInterval;
    }

    private static int maxSoundsPerCycle() {
        return SoundOfRainConfig.CLIENT.maxSoundsPerCycle;
    }

    /**
     * Minimum Y is inclusive and maximum Y exclusive, and the level's own bounds check must also
     * pass.
     */
    private boolean isValidBlockPos(Level level, BlockPos pos) {
        int y = pos.getY();
        return y >= level.getMinY() && y < level.getMaxY() && level.isInWorldBounds(pos);
    }

    /**
     * Must run before any sound can play, because getSoundEvent returns null for uncached types
     * and playSound then returns early. The blacklist is loaded first so that scans see it.
     */
    public static void initSoundCache() {

        // load blacklists from config first
        MaterialRainSoundRegister.loadBlacklistsFromConfig();

        // Incremented once per put, so the logged count is always nine, one for each
        // MaterialSoundType constant.
        int cached = 0;
        SOUND_CACHE.put(MaterialSoundType.AMETHYST, SoundRegistry.RAIN_AMETHYST);
        cached++;
        SOUND_CACHE.put(MaterialSoundType.FABRIC, SoundRegistry.RAIN_FABRIC);
        cached++;
        SOUND_CACHE.put(MaterialSoundType.FOLIAGE, SoundRegistry.RAIN_FOLIAGE);
        cached++;
        SOUND_CACHE.put(MaterialSoundType.GLASS, SoundRegistry.RAIN_GLASS);
        cached++;
        SOUND_CACHE.put(MaterialSoundType.METAL, SoundRegistry.RAIN_METAL);
        cached++;
        SOUND_CACHE.put(MaterialSoundType.SAND, SoundRegistry.RAIN_SAND);
        cached++;
        SOUND_CACHE.put(MaterialSoundType.WOOD, SoundRegistry.RAIN_WOOD);
        cached++;
        SOUND_CACHE.put(MaterialSoundType.WATER, SoundRegistry.RAIN_WATER);
        cached++;
        SOUND_CACHE.put(MaterialSoundType.LAVA, SoundRegistry.RAIN_LAVA);
        cached++;
        System.out.println(
                "[SoundOfRain] MaterialRainSoundHandler.initSoundCache: Cached " + cached +
                " material rain sounds: " + SOUND_CACHE.keySet()
        );
    }

    public void onClientTick(Minecraft mc) {
        // While paused nothing is drained either. Queue times are wall-clock, so sounds that fell
        // due during a pause all play on the first unpaused tick.
        if (mc.level == null || mc.player == null || mc.isPaused()) {
            return;
        }

        isRaining = mc.level.isRaining();
        // Only the falling edge of rain resets state. Queued sounds are still drained afterwards,
        // because playSound checks the biome and not the current weather.
        if (!isRaining && wasRaining) {
            lastSoundTime.clear();
            nextSoundInterval = 0;
            currentScanDistance = 0;
        }
        wasRaining = isRaining;

        if (isRaining) {
            // A scan resets the counter to N and it then counts down to zero, so scans are N+1
            // ticks apart. For example, soundInterval 20 gives a scan every 21 ticks.
            if (nextSoundInterval <= 0) {
                playMaterialSounds(mc);
                nextSoundInterval = soundInterval();
                blockScans = 0;
            } else {
                nextSoundInterval--;
            }
        }

        long now = System.currentTimeMillis();
        // Draining stops at the first entry not yet due, so a later entry with a shorter delay
        // waits behind it.
        while (!scheduledSounds.isEmpty() && scheduledSounds.peek().playTimeMs <= now) {
            ScheduledSound ss = scheduledSounds.poll();
            playSound(mc, ss.pos, ss.soundType, ss.playerPos);
        }
    }

    private void playMaterialSounds(Minecraft mc) {
        if (mc.level == null || mc.player == null) return;

        BlockPos playerPos = mc.player.blockPosition();
        long currentTime = System.currentTimeMillis();
        List<SoundCandidate> candidates = findSoundCandidatesExpandingCircle(mc, playerPos, currentTime);
        // The count is kept only so the debug line can print it.
        lastCandidatesFound = candidates.size();
        if (!candidates.isEmpty()) {
            int soundsPlayed = playSelectedSounds(mc, candidates, playerPos, currentTime);
            if (SoundOfRainConfig.CLIENT.debugShowSoundBlock) {
                System.out.println("[SoundOfRain] blocks scanned: " + blockScans + " | candidates found: " + lastCandidatesFound + " | sounds playing: " + soundsPlayed);
            }
        }
    }

    /**
     * Visits every block of a (2r+1) by (2r+1) by 13 box, for example 17*17*13 = 3757 lookups at
     * radius 8, but keeps only blocks whose Manhattan distance equals the current ring. Distances
     * above the radius, up to 2r+6 at the corners, are never selected.
     */
    private List<SoundCandidate> findSoundCandidatesExpandingCircle(Minecraft mc, BlockPos playerPos, long currentTime) {
        List<SoundCandidate> candidates = new ArrayList<>();
        int radius = soundRadius();
        boolean debugEnabled = SoundOfRainConfig.CLIENT.debugShowSoundBlock;
        int scanDistance = currentScanDistance;
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                for (int y = -6; y <= 6; y++) {
                    BlockPos checkPos = playerPos.offset(x, y, z);
                    // The distance includes the vertical offset. With the ring at 3, a block 3
                    // below the player counts, and so does one at x=1, z=2.
                    int dist = Math.abs(x) + Math.abs(z) + Math.abs(y);
                    BlockState state = mc.level.getBlockState(checkPos);

                    // isScannableBlock ignores the config toggles. getSoundType then re-applies
                    // them and may return null.
                    if (!state.isAir() &&
                        !MaterialRainSoundRegister.isBlockBlacklisted(state.getBlock()) &&
                        isScannableBlock(state.getBlock()) &&
                        dist == scanDistance) {
                        if (debugEnabled) {
                            // Debug cloud particles mark every block of the ring that passes the
                            // filters, even those later rejected by the chance roll or exposure.
                            mc.level.addParticle(net.minecraft.core.particles.ParticleTypes.CLOUD,
                                    checkPos.getX() + 0.5, checkPos.getY() + 1.0, checkPos.getZ() + 0.5,
                                    0, 0, 0);
                        }

                        MaterialSoundType soundType = getSoundType(state.getBlock());
                        if (soundType != null) {
                            if (debugEnabled) blockScans++;

                            // nextDouble is in [0,1) and the block is dropped when the roll
                            // exceeds the chance. A chance of 0.25 keeps about a quarter of
                            // amethyst blocks each scan.
                            if (soundType == MaterialSoundType.AMETHYST && RANDOM.nextDouble() > SoundOfRainConfig.CLIENT.amethystChance) {
                                continue;
                            }
                            if (soundType == MaterialSoundType.LAVA && RANDOM.nextDouble() > SoundOfRainConfig.CLIENT.lavaChance) {
                                continue;
                            }

                            // Rejects positions scheduled within the last 1500 ms and positions
                            // that fail both the top and the side rain-exposure tests.
                            if (canPlaySound(mc, checkPos, currentTime)) {
                                candidates.add(new SoundCandidate(checkPos, soundType));
                            }
                        }
                    }
                }
            }
        }
        // With radius 8 the ring runs 0,1,...,8 and then restarts at 0, so a full sweep takes nine
        // scans.
        currentScanDistance++;
        if (currentScanDistance > radius) {
            currentScanDistance = 0;
        }
        return candidates;
    }

    /**
     * The shuffle randomizes which candidates win the per-cycle cap. It returns how many sounds
     * were queued, which is at most maxSoundsPerCycle().
     */
    private int playSelectedSounds(Minecraft mc, List<SoundCandidate> candidates, BlockPos playerPos, long currentTime) {
        Set<MaterialSoundType> playedTypes = new HashSet<>();
        Set<BlockPos> usedPositions = new HashSet<>();
        int soundsPlayed = 0;
        Collections.shuffle(candidates, RANDOM);
        long nextPlayTime = System.currentTimeMillis();
        for (SoundCandidate candidate : candidates) {
            if (soundsPlayed >= maxSoundsPerCycle()) break;
            if (usedPositions.contains(candidate.pos)) continue;
            Long lastTime = lastSoundTime.get(candidate.pos);
            // The random offset is a second, shorter cooldown on top of canPlaySound's 1500 ms
            // check.
            long cooldown = soundCooldownOffset.computeIfAbsent(candidate.pos, p -> RANDOM.nextInt(100));
            if (lastTime != null && currentTime - lastTime < cooldown) continue;
            boolean isNewType = !playedTypes.contains(candidate.soundType);
            // the first half of each cycle only takes material types not yet played
            if (soundsPlayed >= maxSoundsPerCycle() / 2 || isNewType) {
                // nextPlayTime advances 100 ms per accepted sound, so delays come out near 100,
                // 200, 300 ms and so on. The clamp covers a loop that ran longer than the stagger.
                int delay = (int)(nextPlayTime - System.currentTimeMillis()) + 100; // stagger by 100ms
                if (delay < 0) delay = 100;
                // add extra random delay for special sounds
                if (candidate.soundType == MaterialSoundType.AMETHYST || candidate.soundType == MaterialSoundType.LAVA) {
                    // nextInt(500) gives 0..499, so the extra delay is 100..599 ms.
                    delay += RANDOM.nextInt(500) + 100; // 100-600ms extra
                }
                schedulePlaySound(candidate.pos, candidate.soundType, playerPos, delay);
                // Stores the future play time, so canPlaySound's 1500 ms window counts from when
                // the sound will actually sound.
                lastSoundTime.put(candidate.pos, currentTime + delay);
                usedPositions.add(candidate.pos);
                if (isNewType) {
                    playedTypes.add(candidate.soundType);
                }
                soundsPlayed++;
                nextPlayTime += 100;
            }
        }
        return soundsPlayed;
    }

    /**
     * The delay is added to the current clock, so the play time is absolute wall-clock time.
     */
    private void schedulePlaySound(BlockPos pos, MaterialSoundType soundType, BlockPos playerPos, int delayMs) {
        long playTime = System.currentTimeMillis() + delayMs;
        scheduledSounds.add(new ScheduledSound(pos, soundType, playerPos, playTime));
    }

    /**
     * The registered type wins only if its material is enabled. Otherwise the block's SoundType
     * fallback is tried. WOOD can come only from the register, because the fallback never returns
     * it.
     */
    private MaterialSoundType getSoundType(Block block) {
        MaterialSoundType soundType = MaterialRainSoundRegister.getSoundType(block);

        // check if the material sound type is enabled in config
        if (soundType != null && isMaterialEnabled(soundType)) {
            return soundType;
        }

        MaterialSoundType fallbackType = getSoundTypeFromBlockProperties(block);
        return (fallbackType != null && isMaterialEnabled(fallbackType)) ? fallbackType : null;

    }

    private boolean isMaterialEnabled(MaterialSoundType type) {
        return switch (type) {
            case AMETHYST -> SoundOfRainConfig.CLIENT.enableAmethystRain;
            case FABRIC -> SoundOfRainConfig.CLIENT.enableFabricRain;
            case FOLIAGE -> SoundOfRainConfig.CLIENT.enableFoliageRain;
            case GLASS -> SoundOfRainConfig.CLIENT.enableGlassRain;
            case METAL -> SoundOfRainConfig.CLIENT.enableMetalRain;
            case SAND -> SoundOfRainConfig.CLIENT.enableSandRain;
            case WOOD -> SoundOfRainConfig.CLIENT.enableWoodRain;
            case WATER -> SoundOfRainConfig.CLIENT.enableWaterRain;
            case LAVA -> SoundOfRainConfig.CLIENT.enableLavaRain;
        };
    }

    /**
     * SoundType matches are tested before the water and lava identity checks. Any block with an
     * unlisted sound type yields null.
     */
    private MaterialSoundType getSoundTypeFromBlockProperties(Block block) {
        // skip air blocks
        if (block.defaultBlockState().isAir()) {
            return null;
        }
        SoundType soundType = block.defaultBlockState().getSoundType();
        if (soundType == SoundType.GLASS) {
            return MaterialSoundType.GLASS;
        } else if (soundType == SoundType.METAL ||
                soundType == SoundType.ANVIL ||
                soundType == SoundType.CHAIN ||
                soundType == SoundType.LANTERN ||
                soundType == SoundType.NETHERITE_BLOCK) {
            return MaterialSoundType.METAL;
        } else if (soundType == SoundType.VINE ||
                soundType == SoundType.CAVE_VINES ||
                soundType == SoundType.SWEET_BERRY_BUSH ||
                soundType == SoundType.CROP) {
            return MaterialSoundType.FOLIAGE;
        } else if (soundType == SoundType.WOOL) {
            return MaterialSoundType.FABRIC;
        } else if (soundType == SoundType.AMETHYST ||
                soundType == SoundType.AMETHYST_CLUSTER ||
                soundType == SoundType.SMALL_AMETHYST_BUD ||
                soundType == SoundType.MEDIUM_AMETHYST_BUD ||
                soundType == SoundType.LARGE_AMETHYST_BUD) {
            return MaterialSoundType.AMETHYST;
        } else if (soundType == SoundType.SAND) {
            return MaterialSoundType.SAND;
        }
        if (block == Blocks.WATER) return MaterialSoundType.WATER;
        if (block == Blocks.LAVA) return MaterialSoundType.LAVA;
        return null;
    }

    /**
     * A block is scannable if either mapping knows it, whether or not that material is enabled.
     */
    private boolean isScannableBlock(Block block) {
        return MaterialRainSoundRegister.getSoundType(block) != null || getSoundTypeFromBlockProperties(block) != null;
    }

    private boolean canPlaySound(Minecraft mc, BlockPos pos, long currentTime) {
        Long lastTime = lastSoundTime.get(pos);
        if (lastTime != null && currentTime - lastTime < 1500) {
            return false;
        }
        return isExposedToRain(mc, pos);
    }

    private boolean isExposedToRain(Minecraft mc, BlockPos pos) {
        return hasTopExposure(mc, pos) || hasSideExposure(mc, pos);
    }

    /**
     * The block state is not consulted. A position counts as blocked when its Y is below the
     * column's MOTION_BLOCKING heightmap value, meaning some motion-blocking block sits at or
     * above it.
     */
    private boolean blocksRain(BlockState state, Minecraft mc, BlockPos pos) {
        if (mc.level == null) return false;
        int skyHeight = mc.level.getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
        return pos.getY() < skyHeight;
    }

    /**
     * Walks the five blocks above. Once the first of them is at or above the heightmap, the higher
     * ones are too, so the result depends on the first block and on whether any of them can see
     * the sky. Running out of world height returns false.
     */
    private boolean hasTopExposure(Minecraft mc, BlockPos pos) {
        if (mc.level == null) return false;
        ClientLevel level = mc.level;
        boolean clearPathFound = false;
        for (int y = 1; y <= SKY_CHECK_HEIGHT; y++) {
            BlockPos above = pos.above(y);
            BlockState state = level.getBlockState(above);
            if (!isValidBlockPos(level, above)) return false;
            if (blocksRain(state, mc, above)) {
                return false;
            }
            if (level.canSeeSky(above)) {
                clearPathFound = true;
            }
        }
        return clearPathFound;
    }

    /**
     * Looks at the four horizontal neighbours. A neighbour that is not under the heightmap and can
     * reach the sky within five blocks exposes the block from the side.
     */
    private boolean hasSideExposure(Minecraft mc, BlockPos pos) {
        if (mc.level == null) return false;
        ClientLevel level = mc.level;
        BlockPos[] directions = {
                pos.west(),
                pos.east(),
                pos.south(),
                pos.north()
        };
        MaterialSoundType thisType = getSoundType(level.getBlockState(pos).getBlock());
        for (BlockPos sidePos : directions) {
            if (!isValidBlockPos(level, pos)) continue;
            BlockState sideState = level.getBlockState(sidePos);
            // Glass also tests one block further out in the same direction, so glass two blocks
            // from open air still counts as exposed.
            if (thisType == MaterialSoundType.GLASS) {
                if (!blocksRain(sideState, mc, sidePos)) {
                    boolean blockedAbove = false;
                    for (int y = 1; y <= SKY_CHECK_HEIGHT; y++) {
                        BlockPos aboveSide = sidePos.above(y);
                        BlockState aboveState = level.getBlockState(aboveSide);
                        if (blocksRain(aboveState, mc, aboveSide)) {
                            blockedAbove = true;
                            break;
                        }
                        if (level.canSeeSky(aboveSide)) {
                            return true;
                        }
                    }
                    if (!blockedAbove && isConnectedToSky(mc, sidePos)) {
                        return true;
                    }
                }
                // The offset between the neighbour and the block gives the direction for stepping
                // one block further out.
                Direction dir = null;
                if (sidePos.getX() > pos.getX()) dir = Direction.EAST;
                else if (sidePos.getX() < pos.getX()) dir = Direction.WEST;
                else if (sidePos.getZ() > pos.getZ()) dir = Direction.SOUTH;
                else if (sidePos.getZ() < pos.getZ()) dir = Direction.NORTH;
                if (dir != null) {
                    BlockPos furtherSide = sidePos.relative(dir);
                    if (!isValidBlockPos(level, pos)) continue;
                    BlockState furtherState = level.getBlockState(furtherSide);
                    if (!blocksRain(furtherState, mc, furtherSide)) {
                        boolean blockedFurtherAbove = false;
                        for (int y = 1; y <= SKY_CHECK_HEIGHT; y++) {
                            BlockPos aboveFurther = furtherSide.above(y);
                            BlockState aboveFurtherState = level.getBlockState(aboveFurther);
                            if (blocksRain(aboveFurtherState, mc, aboveFurther)) {
                                blockedFurtherAbove = true;
                                break;
                            }
                            if (level.canSeeSky(aboveFurther)) {
                                return true;
                            }
                        }
                        if (!blockedFurtherAbove && isConnectedToSky(mc, furtherSide)) {
                            return true;
                        }
                    }
                }
            } else {
                if (!blocksRain(sideState, mc, sidePos)) {
                    boolean blockedAbove = false;
                    for (int y = 1; y <= SKY_CHECK_HEIGHT; y++) {
                        BlockPos aboveSide = sidePos.above(y);
                        BlockState aboveState = level.getBlockState(aboveSide);
                        if (blocksRain(aboveState, mc, aboveSide)) {
                            blockedAbove = true;
                            break;
                        }
                        if (level.canSeeSky(aboveSide)) {
                            return true;
                        }
                    }
                    if (!blockedAbove && !blocksRain(sideState, mc, sidePos) && isConnectedToSky(mc, sidePos)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The sky check runs before the heightmap check at each height. A position that can see the
     * sky returns true before blocksRain is consulted.
     */
    private boolean isConnectedToSky(Minecraft mc, BlockPos pos) {
        if (mc.level == null) return false;
        ClientLevel level = mc.level;
        for (int y = 1; y <= SKY_CHECK_HEIGHT; y++) {
            BlockPos checkPos = pos.above(y);
            if (!isValidBlockPos(level, pos)) return false;
            if (level.canSeeSky(checkPos)) {
                return true;
            }
            BlockState blockState = level.getBlockState(checkPos);
            if (blocksRain(blockState, mc, checkPos)) {
                return false;
            }
        }
        return false;
    }

    private void playSound(Minecraft mc, BlockPos pos, MaterialSoundType soundType, BlockPos playerPos) {
        if (mc.level == null) return;
        // Only biomes whose precipitation at this position is RAIN play the sound, so snowy or dry
        // positions stay silent even during weather.
        if (!canRainAt(mc, pos)) {
            return;
        }
        SoundEvent soundEvent = getSoundEvent(soundType);
        if (soundEvent == null) return;
        ClientLevel level = mc.level;

        // Uses the player position captured at scan time, not the player's current position.
        double distance = Math.sqrt(pos.distSqr(playerPos));
        // At radius 8, distance 0 gives 1.0, distance 4 gives 0.5, and distance 6 or more clamps
        // to 0.3. Indoors halves this, giving 0.15..0.5, before the weather slider scales it.
        float volume = BASE_VOLUME * (1.0f - (float)(distance / soundRadius()));
        volume = Math.max(MIN_VOLUME, Math.min(MAX_VOLUME, volume));
        boolean indoors = isPlayerIndoors(mc, playerPos);
        if (indoors) {
            volume *= 0.5f;
        }
        volume *= mc.options.getSoundSourceVolume(SoundSource.WEATHER);
        float pitch = indoors
                ? MIN_PITCH_INDOORS + (RANDOM.nextFloat() * PITCH_VARIANCE_INDOORS)
                : MIN_PITCH + (RANDOM.nextFloat() * PITCH_VARIANCE);
        level.playLocalSound(
                pos.getX() + 0.5,
                pos.getY() + 0.5,
                pos.getZ() + 0.5,
                soundEvent,
                SoundSource.WEATHER,
                volume,
                pitch,
                false
        );
        if (SoundOfRainConfig.CLIENT.debugShowSoundBlock) {
            level.addParticle(net.minecraft.core.particles.ParticleTypes.RAIN,
                    pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5,
                    0, 0, 0);
            // With debug on, each played position is also recorded as an immutable copy.
            debugParticles.add(pos.immutable());
        }
    }

    private SoundEvent getSoundEvent(MaterialSoundType soundType) {
        return SOUND_CACHE.get(soundType);
    }

    /**
     * A null level or a player below the world floor counts as indoors.
     */
    private boolean isPlayerIndoors(Minecraft mc, BlockPos playerPos) {
        if (mc.level == null) return true;
        ClientLevel level = mc.level;
        if (playerPos.getY() < level.getMinY()) return true;
        BlockPos headPos = playerPos.above();
        // The head block seeing the sky means outdoors.
        if (level.canSeeSky(headPos)) return false;
        // Counts sky-visible blocks in the 3x3 ring at head height, with the head itself already
        // known to be covered. Two visible blocks means indoors, three means outdoors.
        int skyExposure = 0;
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                BlockPos checkPos = headPos.offset(x, 0, z);
                if (level.canSeeSky(checkPos)) skyExposure++;
            }
        }
        return skyExposure < 3;
    }

    /**
     * Clears only the per-position maps. The scheduled queue and the static sound cache are left
     * as they are.
     */
    public void shutdown() {
        lastSoundTime.clear();
        soundCooldownOffset.clear();
    }

    public enum MaterialSoundType {
        AMETHYST("amethyst"),
        FABRIC("fabric"),
        FOLIAGE("foliage"),
        GLASS("glass"),
        METAL("metal"),
        SAND("sand"),
        WOOD("wood"),
        WATER("water"),
        LAVA("lava");

        private final String name;

        MaterialSoundType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Asks the biome at the position for its precipitation type, passing the level's sea level.
     */
    private boolean canRainAt(Minecraft mc, BlockPos pos) {
        if (mc.level == null) return false;
        Holder<Biome> biome = mc.level.getBiome(pos);
        return biome.value().getPrecipitationAt(pos, mc.level.getSeaLevel()) == Biome.Precipitation.RAIN;
    }

    private static class SoundCandidate {
        final BlockPos pos;
        final MaterialSoundType soundType;
        SoundCandidate(BlockPos pos, MaterialSoundType soundType) {
            this.pos = pos;
            this.soundType = soundType;
        }
    }

    /**
     * Keeps the player position from scan time so that playSound computes volume and indoor state
     * against it.
     */
    private static class ScheduledSound {
        final BlockPos pos;
        final MaterialSoundType soundType;
        final BlockPos playerPos;
        final long playTimeMs;
        ScheduledSound(BlockPos pos, MaterialSoundType soundType, BlockPos playerPos, long playTimeMs) {
            this.pos = pos;
            this.soundType = soundType;
            this.playerPos = playerPos;
            this.playTimeMs = playTimeMs;
        }
    }
}
