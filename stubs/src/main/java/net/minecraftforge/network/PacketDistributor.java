// Stand-in for Forge 47: chooses which players a packet goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * PacketTarget here only lists the receiving players when asked, unlike Forge, whose PacketTarget
 * wraps a function that sends the packet.
 */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> List.of(p.get()));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(
            p -> List.copyOf(ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()));

    private final Function<Supplier<T>, List<ServerPlayer>> receivers;

    private PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> receivers) { this.receivers = receivers; }

    public PacketTarget with(Supplier<T> arg) { return new PacketTarget(() -> receivers.apply(arg)); }
    public PacketTarget noArg() { return new PacketTarget(() -> receivers.apply(null)); }

    public record PacketTarget(Supplier<List<ServerPlayer>> receivers) {}
}
