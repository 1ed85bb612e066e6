/*
 * Replaces vanilla thunder with a close, medium or far sound chosen by how far a lightning strike
 * lands from the player. handleLightningStrike measures the distance, picks the sound, its delay
 * and a random pitch, then plays the sound at once or queues it. tick, driven every client tick
 * with the level's game time, plays and removes each queued entry whose target tick has arrived.
 * shouldSuppressVanilla reports when the vanilla thunder and impact sounds should be dropped,
 * which is when the custom thunder is enabled and the game is singleplayer.
 */
package com.example.SoundOfRain;

import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public class ThunderSoundHandler {
    private static final Random RANDOM = new Random();
    /**
     * A concurrent map, so removeIf in tick can iterate and remove while handleLightningStrike may
     * add entries.
     */
    private final ConcurrentHashMap<Long, ThunderTask> scheduledThunder = new ConcurrentHashMap<>();
    /**
     * Gives each task a unique key, so several strikes in the same tick do not overwrite each
     * other.
     */
    private final AtomicLong taskIdCounter = new AtomicLong(0);
    
    /**
     * Singleplayer here means the client hosts an integrated server.
     */
    public static boolean isSingleplayer() {
        Minecraft mc = Minecraft.getInstance();
        return mc != null && mc.getSingleplayerServer() != null;
    }
    
    public static boolean shouldSuppressVanilla(SoundEvent sound) {
        // With thunder disabled nothing is suppressed, so vanilla thunder plays as normal.
        if (!SoundOfRainConfig.CLIENT.enableThunderSounds) return false;
        
        boolean isThunder = sound == SoundEvents.LIGHTNING_BOLT_THUNDER || 
                          sound == SoundEvents.LIGHTNING_BOLT_IMPACT;
        return isThunder && isSingleplayer();
    }
    
    public void handleLightningStrike(BlockPos strikePos) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.level == null || mc.player == null) return;
        
        BlockPos playerPos = mc.player.blockPosition();
        double distanceChunks = calculateDistanceInChunks(playerPos, strikePos);
        
        ThunderData thunderData = determineThunderTypeAndDelay(distanceChunks);
        
        // Randomize pitch slightly (0.7 to 1.4 range)
        float pitch = 0.7f + (RANDOM.nextFloat() * 0.7f);
        
        if (thunderData.delayTicks == 0) {
            // Play immediately (close range) with randomized pitch
            playThunderSound(thunderData.sound, pitch);
        } else {
            // Schedule delayed playback with same randomized pitch
            scheduleThunder(thunderData.sound, strikePos, thunderData.delayTicks, pitch);
        }
    }
    
    private void playThunderSound(SoundEvent thunderSound, float pitch) {
        // Safety check - ensure config allows it
        if (!SoundOfRainConfig.CLIENT.enableThunderSounds) return;
        
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.level == null || mc.player == null || thunderSound == null) return;
        
        // Play as a non-positional sound with the randomized pitch
        mc.getSoundManager().play(
            SimpleSoundInstance.forUI(
                thunderSound, 
                pitch
            )
        );
    }
    
    public void tick(long currentTick) {
        // A task stays queued until the game time reaches playAtTick. For example, a task stamped
        // at 1000 with a 20-tick delay plays on the first tick at or after 1020.
        scheduledThunder.entrySet().removeIf(entry -> {
            ThunderTask task = entry.getValue();
            if (currentTick >= task.playAtTick) {
                // Use the same pitch that was determined when the lightning struck
                playThunderSound(task.sound, task.pitch);
                return true;
            }
            return false;
        });
    }
    
    private double calculateDistanceInChunks(BlockPos playerPos, BlockPos strikePos) {
        double distanceBlocks = Math.sqrt(playerPos.distSqr(strikePos));
        return distanceBlocks / 16.0; // Convert blocks to chunks (16 blocks per chunk)
    }
    
    private ThunderData determineThunderTypeAndDelay(double distanceChunks) 
    {
        // Boundaries are inclusive. For example, 32 blocks (2.0 chunks) plays THUNDER_CLOSE
        // immediately, 80 blocks (5.0) gives medium, and 81 blocks (about 5.06) gives far.
        if (distanceChunks <= 2.0) {
            // Close: 0-2 chunks - immediate
            return new ThunderData(SoundRegistry.THUNDER_CLOSE, 0);
        } else if (distanceChunks <= 5.0) {
            // Medium: 2-5 chunks - 0.5 to 1.5 second delay
            int delayTicks = 10 + RANDOM.nextInt(21); // 10-30 ticks
            return new ThunderData(SoundRegistry.THUNDER_MEDIUM, delayTicks);
        } else {
            // Far: >5 chunks - 1.25 to 2.5 second delay
            int delayTicks = 25 + RANDOM.nextInt(26); // 25-50 ticks
            return new ThunderData(SoundRegistry.THUNDER_FAR, delayTicks);
        }
    }
    
    /**
     * The target tick is stamped from the level's game time, the same value the mod passes to
     * tick.
     */
    private void scheduleThunder(SoundEvent thunderSound, BlockPos strikePos, int delayTicks, float pitch) {
        // Only schedule if config allows it
        if (!SoundOfRainConfig.CLIENT.enableThunderSounds) return;
        
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.level == null) return;
        
        long currentTick = mc.level.getGameTime();
        long playAtTick = currentTick + delayTicks;
        long taskId = taskIdCounter.incrementAndGet();
        
        scheduledThunder.put(taskId, new ThunderTask(thunderSound, strikePos, playAtTick, pitch));
    }
    
    /**
     * Pairs the chosen sound with its delay. A delay of 0 means play immediately rather than
     * queue.
     */
    private static class ThunderData {
        final SoundEvent sound;
        final int delayTicks;
        
        ThunderData(SoundEvent sound, int delayTicks) {
            this.sound = sound;
            this.delayTicks = delayTicks;
        }
    }
    
    /**
     * A queued thunder sound, holding the absolute game tick to play at and the pitch fixed when
     * the lightning struck.
     */
    private static class ThunderTask {
        final SoundEvent sound;
        final BlockPos pos;
        final long playAtTick;
        final float pitch;
        
        ThunderTask(SoundEvent sound, BlockPos pos, long playAtTick, float pitch) {
            this.sound = sound;
            this.pos = pos;
            this.playAtTick = playAtTick;
            this.pitch = pitch;
        }
    }
}
