// Stand-in for Forge's PacketDistributor (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

/** Picks the players a packet goes to. */
public class PacketDistributor<T> {
    /** One player. */
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>(player -> List.of(player.get()), NetworkDirection.PLAY_TO_CLIENT);

    private final Function<Supplier<T>, List<ServerPlayer>> players;
    private final NetworkDirection direction;

    public PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> players, NetworkDirection direction) {
        this.players = players;
        this.direction = direction;
    }

    /**
     * Unlike Forge's PacketTarget, which sends packets itself, this stub's target only returns the
     * recipient list, and it computes that list anew on each players() call.
     */
    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> players.apply(input), direction);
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
