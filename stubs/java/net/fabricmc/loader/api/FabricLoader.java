/* Stand-in for the host (Fabric Loader): the loader's folders. */
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of("run");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public void setGameDir(Path dir) {
        gameDir = dir;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }
}
