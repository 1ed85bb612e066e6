// Plain stand-in for Minecraft, which is not rebuilt here: the particles the mod shows.
package net.minecraft.core.particles;

public enum ParticleTypes {
    CLOUD, RAIN
}
