// Plain stand-in for Minecraft, which is not rebuilt here: holds a registry value.
package net.minecraft.core;

public record Holder<T>(T value) {
}
