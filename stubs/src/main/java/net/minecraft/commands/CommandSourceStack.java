// Stand-in for Minecraft's CommandSourceStack (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Who runs a command: the server console or a player, with a permission level. Feedback (success and failure
 * lines) is recorded in order ({@link #feedbackLines()}) and passed to the source's output: the console prints it,
 * a player receives it as a chat message.
 */
public class CommandSourceStack {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    /** One feedback line sent to this source. */
    public record Feedback(Component message, boolean failure) {
        public String text() {
            return message.getString();
        }
    }

    private final MinecraftServer server;
    private final Entity entity;
    private final int permissionLevel;
    private final Consumer<Component> output;
    private final List<Feedback> feedback = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, Entity entity, int permissionLevel, String textName,
                              Consumer<Component> output) {
        this.server = server;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    /** Stand-in: the server console, op level 4, no entity; prints its feedback to stdout. */
    public static CommandSourceStack console(MinecraftServer server) {
        return new CommandSourceStack(server, null, 4, "Server", c -> System.out.println(c.getString()));
    }

    /** Stand-in: a player with the given permission level; feedback goes to the player's chat. */
    public static CommandSourceStack player(ServerPlayer player, int permissionLevel) {
        return new CommandSourceStack(standin.Game.current().server(), player, permissionLevel, player.m_36316_().getName(),
                c -> player.m_5661_(c, false));
    }

    // --- feedback ---

    /** sendSuccess: the message is built only when needed. {@code allowLogging} has no further effect here. */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        send(message.get(), false);
    }

    /** sendFailure: shown in red. */
    public void m_81352_(Component message) {
        send(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED), true);
    }

    private void send(Component message, boolean failure) {
        feedback.add(new Feedback(message, failure));
        if (output != null) output.accept(message);
    }

    /** Stand-in: the feedback lines as plain text. */
    public List<String> feedbackLines() {
        List<String> lines = new ArrayList<>();
        for (Feedback f : feedback) lines.add(f.text());
        return lines;
    }

    // --- who ---

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** getPlayer (null unless a player runs it) */
    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer p ? p : null;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw ERROR_NOT_PLAYER.create();
    }
}
