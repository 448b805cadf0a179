// Stand-in for Forge 47: the side this game runs as; a singleplayer game is the client.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}

    /**
     * Assignable here; Forge sets it once at launch.
     */
    public static Dist dist = Dist.CLIENT;
}
