// Stand-in for Forge 47: the game's folders. The game folder is chosen by the start.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private static Path gameDir = Path.of("").toAbsolutePath();

    public static void setGameDir(Path dir) { gameDir = dir.toAbsolutePath(); }

    public Path get() { return this == GAMEDIR ? gameDir : gameDir.resolve("config"); }
}
