// Plain stand-in for Minecraft, which is not rebuilt here: the server that runs inside the client in singleplayer.
package net.minecraft.client.server;

public class IntegratedServer {
}
