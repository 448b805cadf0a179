// Stand-in for Forge 47: the mod network channels. At login each channel's client and server
// must accept the other's protocol version, or the connection is refused.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private NetworkRegistry() {}

    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        SimpleChannel c = new SimpleChannel(name, version, clientAccepts, serverAccepts);
        CHANNELS.add(c);
        return c;
    }

    /**
     * Tests each channel's own version with both predicates; Forge tests the other side's version
     * at login.
     */
    public static void checkVersions() {
        for (SimpleChannel c : CHANNELS) {
            if (!c.versionsMatch()) throw new IllegalStateException("Connection refused: channel " + c.name + " version mismatch");
        }
    }
}
