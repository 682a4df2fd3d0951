// Stand-in for Forge 47's SimpleChannel. One JVM is the integrated server and its client: a message is
// encoded with its discriminator, decoded back from the bytes and handed to its consumer on the other side.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final Map<Class<?>, MessageBuilder<?>> byType = new HashMap<>();
    private final Map<Integer, MessageBuilder<?>> byId = new HashMap<>();

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /** Delivered only when the target is the player this client plays. */
    public void send(PacketDistributor.PacketTarget target, Object message) {
        // Forge sends over the connection; this stub delivers in process only when the target is
        // the local client player.
        Player client = Minecraft.m_91087_().f_91074_;
        if (client != null && client.m_20148_().equals(target.player().m_20148_())) {
            deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    public void sendToServer(Object message) {
        // With no local ServerPlayer this stub drops the message, where Forge would send it.
        if (Minecraft.m_91087_().f_91074_ instanceof ServerPlayer sender) {
            deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
        }
    }

    private void deliver(Object message, NetworkDirection direction, ServerPlayer sender) {
        MessageBuilder<?> sent = byType.get(message.getClass());
        if (sent == null || sent.direction != direction) {
            throw new IllegalStateException(message.getClass() + " is not registered for " + direction);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(sent.id);
        sent.encodeRaw(message, buf);
        byId.get(buf.m_130242_()).receive(buf, new NetworkEvent.Context(sender));
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            channel.byType.put(type, this);
            channel.byId.put(id, this);
        }

        private void encodeRaw(Object message, FriendlyByteBuf buf) {
            encoder.accept(type.cast(message), buf);
        }

        private void receive(FriendlyByteBuf buf, NetworkEvent.Context context) {
            M message = decoder.apply(buf);
            if (buf.readableBytes() > 0) {
                throw new IllegalStateException(type.getSimpleName() + " left " + buf.readableBytes() + " bytes unread");
            }
            // Forge's consumerMainThread enqueues the consumer on the main thread and marks the
            // packet handled; this stub calls it directly and leaves handled unset.
            consumer.accept(message, () -> context);
        }
    }
}
