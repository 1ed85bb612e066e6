// Plain stand-in for Fabric Loader, which is not rebuilt here: the client entrypoint type.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
