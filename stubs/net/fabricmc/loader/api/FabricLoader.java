// Plain stand-in for Fabric Loader, which is not rebuilt here: only the config folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    // The config folder under the working directory
    public Path getConfigDir() {
        return Path.of("config");
    }
}
