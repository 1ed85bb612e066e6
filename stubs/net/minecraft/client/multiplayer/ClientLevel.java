// Plain stand-in for Minecraft, which is not rebuilt here: the client's level, which plays sounds and shows particles.
package net.minecraft.client.multiplayer;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /**
     * This stub ignores source and distanceDelay, whereas Minecraft delays far sounds when
     * distanceDelay is set.
     */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound, volume, pitch, x, y, z, true));
    }

    public void addParticle(ParticleTypes particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        System.out.println(String.format(Locale.ROOT, "[particle] %s at %.1f %.1f %.1f", particle, x, y, z));
    }
}
