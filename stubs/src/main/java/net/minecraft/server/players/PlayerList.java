// Stand-in for Minecraft's PlayerList (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/** The players on the server (in join order) and who is an operator. Joining and leaving: standin.Game. */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return players; }

    /** getPlayer(uuid) */
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    /** Stand-in: makes a player an operator (permission level 4) or takes it back. */
    public void setOp(UUID player, boolean op) {
        if (op) ops.add(player);
        else ops.remove(player);
    }

    /** Stand-in: whether a player is an operator. */
    public boolean isOp(UUID player) { return ops.contains(player); }

    /** Stand-in: used by standin.Game when players join, leave and respawn. */
    public void add(ServerPlayer player) { players.add(player); }

    public void remove(ServerPlayer player) { players.remove(player); }

    public void replace(ServerPlayer oldPlayer, ServerPlayer newPlayer) {
        int i = players.indexOf(oldPlayer);
        if (i >= 0) players.set(i, newPlayer);
        else players.add(newPlayer);
    }
}
