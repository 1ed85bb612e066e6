// Plain stand-in for Fabric API, which is not rebuilt here: the host fires END_CLIENT_TICK once a
// client tick.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public class ClientTickEvents {
    public static final Event<EndTick> END_CLIENT_TICK = new Event<>(listeners -> client -> {
        for (EndTick listener : listeners) listener.onEndTick(client);
    });

    public interface EndTick {
        void onEndTick(Minecraft client);
    }
}
