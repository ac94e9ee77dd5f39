// Stand-in for Forge's SimpleChannel (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * A mod channel. Messages are encoded into a FriendlyByteBuf, decoded and handled on the receiving side at once
 * (the stand-in runs server and client in one thread). Every message sent is also recorded for tests.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Codec<?>> byClass = new HashMap<>();
    private final List<Sent> sent = new ArrayList<>();

    private record Codec<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                            Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                            Optional<NetworkDirection> direction) {
    }

    /** One recorded message: to a player (direction PLAY_TO_CLIENT) or from a player to the server. */
    public record Sent(UUID player, NetworkDirection direction, Object message) {
    }

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                    Optional<NetworkDirection> direction) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Message index out of range: " + index);
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Message index " + index + " already used on " + name);
        Codec<M> codec = new Codec<>(index, type, encoder, decoder, handler, direction);
        byIndex.put(index, codec);
        byClass.put(type, codec);
    }

    /** Sends to the target's players (or to the server for PacketDistributor.SERVER). */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            sendToServer(message);
            return;
        }
        // Forge writes a packet to each target player's connection; this stub only records the
        // message for players other than the local client player, whose copy is decoded and
        // handled at once.
        for (ServerPlayer player : target.players()) {
            FriendlyByteBuf buf = encode(message, NetworkDirection.PLAY_TO_CLIENT);
            sent.add(new Sent(player.m_20148_(), NetworkDirection.PLAY_TO_CLIENT, message));
            Minecraft mc = Minecraft.getInstance();
            Player client = mc == null ? null : mc.f_91074_;
            if (client != null && client.m_20148_().equals(player.m_20148_())) {
                receive(buf, NetworkDirection.PLAY_TO_CLIENT, null);
            }
        }
    }

    /** Sends from the client player to the server; the handler sees the matching ServerPlayer as sender. */
    public <M> void sendToServer(M message) {
        Minecraft mc = Minecraft.getInstance();
        Player client = mc == null ? null : mc.f_91074_;
        if (client == null) throw new IllegalStateException("No client player to send " + message.getClass().getName());
        FriendlyByteBuf buf = encode(message, NetworkDirection.PLAY_TO_SERVER);
        sent.add(new Sent(client.m_20148_(), NetworkDirection.PLAY_TO_SERVER, message));
        ServerPlayer sender = standin.Game.current().serverPlayer(client.m_20148_());
        if (sender == null) throw new IllegalStateException("No server player for client " + client.m_20148_());
        receive(buf, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message, NetworkDirection direction) {
        Codec<M> codec = (Codec<M>) byClass.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        if (codec.direction().isPresent() && codec.direction().get() != direction) {
            throw new IllegalStateException("Message " + codec.type().getName() + " is registered for "
                    + codec.direction().get() + ", not " + direction);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(codec.index());
        codec.encoder().accept(message, buf);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(FriendlyByteBuf buf, NetworkDirection direction, ServerPlayer sender) {
        int index = buf.readUnsignedByte();
        Codec<M> codec = (Codec<M>) byIndex.get(index);
        if (codec == null) throw new IllegalStateException("Unknown message index " + index + " on " + name);
        M message = codec.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        // The handler runs here on the caller's thread before send returns, where Forge runs it
        // later on a network thread.
        codec.handler().accept(message, () -> context);
    }

    /** Stand-in record: every message sent on this channel, oldest first. */
    public List<Sent> sent() {
        // sent, sentTo and clearSent are stub-only test helpers with no counterpart on Forge's
        // SimpleChannel.
        return sent;
    }

    /** Stand-in record: the messages sent to one player. */
    public List<Object> sentTo(Player player) {
        List<Object> out = new ArrayList<>();
        for (Sent s : sent) {
            if (s.direction() == NetworkDirection.PLAY_TO_CLIENT && s.player().equals(player.m_20148_())) out.add(s.message());
        }
        return out;
    }

    public void clearSent() {
        sent.clear();
    }
}
