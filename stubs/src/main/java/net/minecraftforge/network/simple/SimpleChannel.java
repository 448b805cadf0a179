// Stand-in for Forge 47: a channel of messages by id. send() encodes through the message's
// encoder into a buffer, and each receiving client decodes it with the decoder of that id and
// runs the handler.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    public final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepts, serverAccepts;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name; this.version = version; this.clientAccepts = clientAccepts; this.serverAccepts = serverAccepts;
    }

    /**
     * Both predicates test this channel's own version, whereas Forge tests each against the
     * version the other side reports at login.
     */
    public boolean versionsMatch() { return clientAccepts.test(version.get()) && serverAccepts.test(version.get()); }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> m = new Message<>(id, type, encoder, decoder, handler);
        byId.put(id, m);
        byType.put(type, m);
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        Message<M> out = (Message<M>) byType.get(msg.getClass());
        if (out == null) throw new IllegalArgumentException("Unregistered message " + msg.getClass());
        for (ServerPlayer p : target.receivers().get()) {
            if (p.connection == null) continue;
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            buf.writeByte(out.id());
            out.encoder().accept(msg, buf);
            // Delivery here is immediate and in-process, with no network between, unlike Forge,
            // which sends the packet over the player's connection and decodes it on the client.
            receive(buf, new NetworkEvent.Context(p.connection));
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(FriendlyByteBuf buf, NetworkEvent.Context ctx) {
        Message<M> in = (Message<M>) byId.get((int) buf.readByte());
        M msg = in.decoder().apply(buf);
        in.handler().accept(msg, () -> ctx);
    }
}
