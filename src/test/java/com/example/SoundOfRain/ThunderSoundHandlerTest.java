/*
 * Fires lightning through the entity-load event and checks which thunder sound plays and when,
 * with the player at 0 64 0. The mixin handler that drops vanilla thunder is called by reflection
 * with its own cancellable CallbackInfo. Both tests repeat their checks with thunder sounds
 * switched off and with a null singleplayer server, which this host uses for multiplayer, and
 * expect nothing then.
 */
package com.example.SoundOfRain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.SoundOfRain.mixin.ClientLevelMixin;

import example.RainyWorld;

import java.lang.reflect.Method;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LightningBolt;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class ThunderSoundHandlerTest {

    @Test
    void lightningThundersByDistanceInSingleplayerOnly() throws Exception {
        Minecraft mc = TestHost.reset();
        strike(mc, 20);
        // No tick has run yet, so the close thunder plays inside the strike call itself.
        assertEquals(List.of("thunder_close"), TestHost.played(mc));

        mc.getSoundManager().played.clear();
        strike(mc, 200);
        // A bolt 200 blocks out is held back: it is silent after 24 ticks and heard by 50.
        ticks(mc, 24);
        assertEquals(List.of(), TestHost.played(mc));
        ticks(mc, 26);
        assertEquals(List.of("thunder_far"), TestHost.played(mc));
        // Every entry is thunder_far here, as the check above shows, so get(0) reads its pitch.
        float pitch = mc.getSoundManager().played.get(0).pitch();
        assertTrue(pitch >= 0.7f && pitch <= 1.4f, "pitch " + pitch);

        // Thunder sounds off, then multiplayer: nothing
        mc.getSoundManager().played.clear();
        SoundOfRainConfig.CLIENT.enableThunderSounds = false;
        strike(mc, 20);
        strike(mc, 200);
        // Fifty ticks outlast the far bolt's delay seen above, so a held-back sound would be
        // caught too.
        ticks(mc, 50);
        SoundOfRainConfig.CLIENT.enableThunderSounds = true;
        mc.singleplayerServer = null;
        strike(mc, 20);
        strike(mc, 200);
        ticks(mc, 50);
        assertEquals(List.of(), TestHost.played(mc));
    }

    @Test
    void vanillaThunderIsDroppedOnlyInSingleplayerWithThunderSoundsOn() throws Exception {
        Minecraft mc = TestHost.reset();
        assertTrue(cancels(SoundEvents.LIGHTNING_BOLT_THUNDER));
        assertTrue(cancels(SoundEvents.LIGHTNING_BOLT_IMPACT));
        // Only the two vanilla lightning events are cancelled, and a mod sound passes.
        assertFalse(cancels(SoundRegistry.RAIN_GLASS));

        SoundOfRainConfig.CLIENT.enableThunderSounds = false;
        assertFalse(cancels(SoundEvents.LIGHTNING_BOLT_THUNDER));
        SoundOfRainConfig.CLIENT.enableThunderSounds = true;
        mc.singleplayerServer = null;
        assertFalse(cancels(SoundEvents.LIGHTNING_BOLT_THUNDER));
    }

    private static void strike(Minecraft mc, int x) {
        ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(new LightningBolt(new BlockPos(x, 64, 0)), mc.level);
    }

    private static void ticks(Minecraft mc, int count) {
        // Unlike TestHost.tickFor this does not sleep, so only the tick count advances.
        for (int i = 0; i < count; i++) RainyWorld.tick(mc);
    }

    // Calls the mixin's handler as the woven ClientLevel.playLocalSound would at its head
    private static boolean cancels(SoundEvent sound) throws Exception {
        // The handler is private, so it is found by its exact parameter list and opened with
        // setAccessible.
        Method handler = ClientLevelMixin.class.getDeclaredMethod("soundofrain$suppressVanillaThunder", double.class,
                double.class, double.class, SoundEvent.class, SoundSource.class, float.class, float.class,
                boolean.class, CallbackInfo.class);
        handler.setAccessible(true);
        // The second argument makes it cancellable, and Mixin's cancel throws on one that is not.
        CallbackInfo ci = new CallbackInfo("playLocalSound", true);
        // Only the sound is passed on to shouldSuppressVanilla, so the other arguments can be
        // anything.
        handler.invoke(new ClientLevelMixin(), 0.5, 64.5, 0.5, sound, SoundSource.WEATHER, 1.0f, 1.0f, false, ci);
        return ci.isCancelled();
    }
}
