// The example: a plain stand-in for the host's part, which Fabric Loader and Minecraft play in the
// game. It starts the mod through fabric.mod.json, gives it a small rainy world round the player,
// ticks it for five seconds and lets two lightning bolts strike, one near and one far.
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientEntityEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class RainyWorld {
    public static void main(String[] args) throws Exception {
        startClient();
        Minecraft mc = Minecraft.getInstance();
        rainyWorld(mc);
        for (int tick = 0; tick < 100; tick++) {
            if (tick == 40) {
                ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(new LightningBolt(new BlockPos(10, 64, 10)), mc.level);
                ClientEntityEvents.ENTITY_LOAD.invoker().onLoad(new LightningBolt(new BlockPos(150, 64, 0)), mc.level);
            }
            tick(mc);
            Thread.sleep(50);
        }
    }

    // Calls each client entrypoint that fabric.mod.json names, as the loader does
    public static void startClient() throws Exception {
        // Each client entry must be a class name string here; Fabric Loader also accepts an object
        // entry, which fails in this stub.
        try (Reader reader = new InputStreamReader(RainyWorld.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement entry : JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ClientModInitializer mod = (ClientModInitializer) Class.forName(entry.getAsString())
                        .getDeclaredConstructor().newInstance();
                mod.onInitializeClient();
            }
        }
    }

    // A singleplayer world in rain: glass, wool, planks and water open to the sky round the
    // player at 0 64 0, and one wool block under a stone roof that also covers its neighbours
    public static void rainyWorld(Minecraft mc) {
        ClientLevel level = new ClientLevel();
        level.raining = true;
        mc.level = level;
        mc.player = new LocalPlayer(new BlockPos(0, 64, 0));
        mc.singleplayerServer = new IntegratedServer();
        place(level, Blocks.GLASS, 3, 63, 0);
        place(level, Blocks.WHITE_WOOL, 0, 63, 4);
        place(level, Blocks.OAK_PLANKS, -5, 63, 0);
        place(level, Blocks.WATER, 2, 63, -6);
        place(level, Blocks.WHITE_WOOL, -4, 63, -4);
        for (int x = -5; x <= -3; x++) {
            for (int z = -5; z <= -3; z++) place(level, Blocks.STONE, x, 65, z);
        }
    }

    public static void place(ClientLevel level, Block block, int x, int y, int z) {
        level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
    }

    // One client tick: the game time advances, then END_CLIENT_TICK fires
    public static void tick(Minecraft mc) {
        mc.level.gameTime++;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
    }
}
