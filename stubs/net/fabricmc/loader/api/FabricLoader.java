// Stand-in for Fabric Loader, not the real loader: the game's folders.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of("");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** Host side: the game's run folder, as the launch option --gameDir gives it. */
    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    /** The config folder of the game's run folder, by default the working directory. */
    public Path getConfigDir() {
        return gameDir.resolve("config").toAbsolutePath();
    }
}
