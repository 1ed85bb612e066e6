package com.example.SoundOfRain.mixin;

import com.example.SoundOfRain.ThunderSoundHandler;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The client plays a lightning bolt's thunder and impact here; they are dropped when the mod's own
 * distance-based thunder replaces them.
 */
@Mixin(ClientLevel.class)
public class ClientLevelMixin {
    /**
     * Injected at HEAD and cancellable, so ci.cancel() skips the whole vanilla method and the
     * dropped sound never plays.
     */
    @Inject(method = "playLocalSound(DDDLnet/minecraft/sounds/SoundEvent;Lnet/minecraft/sounds/SoundSource;FFZ)V",
            at = @At("HEAD"), cancellable = true)
    private void soundofrain$suppressVanillaThunder(double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch, boolean distanceDelay, CallbackInfo ci) {
        // Every other sound goes through untouched; only the handler decides what is dropped.
        if (ThunderSoundHandler.shouldSuppressVanilla(sound)) {
            ci.cancel();
        }
    }
}
