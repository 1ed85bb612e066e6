// Plain stand-in for Fabric API, which is not rebuilt here: the host fires ENTITY_LOAD when an
// entity loads in the client level.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

public class ClientEntityEvents {
    public static final Event<Load> ENTITY_LOAD = new Event<>(listeners -> (entity, level) -> {
        for (Load listener : listeners) listener.onLoad(entity, level);
    });

    public interface Load {
        void onLoad(Entity entity, ClientLevel level);
    }
}
