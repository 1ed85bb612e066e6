// Plain stand-in for Minecraft, which is not rebuilt here: prints each sound it plays and keeps it, so a test can read it.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {
    public final List<SimpleSoundInstance> played = new ArrayList<>();

    public void play(SimpleSoundInstance sound) {
        played.add(sound);
        System.out.println("[sound] " + sound);
    }
}
