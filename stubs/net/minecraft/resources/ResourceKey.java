// Plain stand-in for Minecraft, which is not rebuilt here: the key that names a registry.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {
}
