// Stand-in for Minecraft's EntitySelector (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A parsed player target: a player name, or "@s" (the source itself). Resolved when the command runs. */
public class EntitySelector {
    private final String playerName; // null for @s

    public EntitySelector(String playerName) {
        this.playerName = playerName;
    }

    /** The one player this selector names, looked up in the server's player list (case-insensitive name). */
    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        if (playerName == null) {
            ServerPlayer self = source.m_230896_();
            if (self == null) throw EntityArgument.NO_PLAYERS_FOUND.create();
            return self;
        }
        MinecraftServer server = source.m_81377_();
        if (server != null) {
            for (ServerPlayer p : server.m_6846_().m_11314_()) {
                if (p.m_36316_().getName().equalsIgnoreCase(playerName)) return p;
            }
        }
        throw EntityArgument.NO_PLAYERS_FOUND.create();
    }

    @Override
    public String toString() {
        return playerName == null ? "@s" : playerName;
    }
}
