// Stand-in for Forge's PacketDistributor (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Picks the players a packet goes to. */
public class PacketDistributor<T> {
    private static final double TRACKING_RANGE = 128.0;

    /** One player. */
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>(player -> List.of(player.get()), NetworkDirection.PLAY_TO_CLIENT);
    /** Every player on the server. */
    public static final PacketDistributor<Void> ALL =
            new PacketDistributor<>(none -> allPlayers(), NetworkDirection.PLAY_TO_CLIENT);
    /** Players who see the entity (the stand-in: same level, within 128 blocks), not the entity itself. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY =
            new PacketDistributor<>(entity -> tracking(entity.get(), false), NetworkDirection.PLAY_TO_CLIENT);
    /** Players who see the entity, and the entity if it is a player. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF =
            new PacketDistributor<>(entity -> tracking(entity.get(), true), NetworkDirection.PLAY_TO_CLIENT);
    /** The server (client to server). */
    public static final PacketDistributor<Void> SERVER =
            new PacketDistributor<>(none -> List.of(), NetworkDirection.PLAY_TO_SERVER);

    private final Function<Supplier<T>, List<ServerPlayer>> players;
    private final NetworkDirection direction;

    public PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> players, NetworkDirection direction) {
        this.players = players;
        this.direction = direction;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> players.apply(input), direction);
    }

    public PacketTarget noArg() {
        return new PacketTarget(() -> players.apply(() -> null), direction);
    }

    private static List<ServerPlayer> allPlayers() {
        return new ArrayList<>(standin.Game.current().server().m_6846_().m_11314_());
    }

    private static List<ServerPlayer> tracking(Entity entity, boolean self) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : allPlayers()) {
            boolean isSelf = p.m_20148_().equals(entity.m_20148_());
            if (isSelf) {
                if (self) out.add(p);
            } else if (p.m_9236_() == entity.m_9236_() && p.m_20280_(entity) <= TRACKING_RANGE * TRACKING_RANGE) {
                out.add(p);
            }
        }
        return out;
    }

    /** The chosen recipients and the direction. */
    public static final class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;
        private final NetworkDirection direction;

        PacketTarget(Supplier<List<ServerPlayer>> players, NetworkDirection direction) {
            this.players = players;
            this.direction = direction;
        }

        public List<ServerPlayer> players() {
            return players.get();
        }

        public NetworkDirection getDirection() {
            return direction;
        }
    }
}
