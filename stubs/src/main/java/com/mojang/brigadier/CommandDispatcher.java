// Stand-in for Mojang Brigadier's CommandDispatcher (stubs/): only what rpgseteffects calls, not the real class.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the command tree and runs command lines against it. Parsing walks the tree word by word, trying only
 * the nodes the source may use ({@code requires}); the deepest full parse wins.
 */
public class CommandDispatcher<S> {
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';

    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    /** Adds (or merges) a top-level command. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // The node stored under the name is returned, so after a merge it is the existing node;
        // Brigadier returns the freshly built node even when that node was merged into an existing
        // one.
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(new StringReader(input), source);
    }

    /** Parses and runs the line; returns the command's result. */
    public int execute(StringReader input, S source) throws CommandSyntaxException {
        Parse<S> parse = parseNodes(root, new StringReader(input), source, new HashMap<>(), null);
        if (parse.reader.canRead()) {
            if (parse.errors.size() == 1) throw parse.errors.get(0);
            if (parse.lastNode == null) {
                throw CommandSyntaxException.DISPATCHER_UNKNOWN_COMMAND.createWithContext(parse.reader);
            }
            throw CommandSyntaxException.DISPATCHER_UNKNOWN_ARGUMENT.createWithContext(parse.reader);
        }
        if (parse.lastNode == null || parse.lastNode.getCommand() == null) {
            throw CommandSyntaxException.DISPATCHER_UNKNOWN_COMMAND.createWithContext(parse.reader);
        }
        CommandContext<S> context = new CommandContext<>(source, input.getString(), parse.arguments);
        // The last node's command runs directly; unlike Brigadier, redirects, forks and result
        // consumers are not handled.
        return parse.lastNode.getCommand().run(context);
    }

    private record Parse<S>(CommandNode<S> lastNode, StringReader reader, Map<String, Object> arguments,
                            List<CommandSyntaxException> errors) {
    }

    private Parse<S> parseNodes(CommandNode<S> node, StringReader original, S source,
                                Map<String, Object> arguments, CommandNode<S> lastNode) {
        List<CommandSyntaxException> errors = new ArrayList<>();
        Parse<S> best = null;
        int cursor = original.getCursor();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(source)) continue;
            StringReader reader = new StringReader(original);
            reader.setCursor(cursor);
            Map<String, Object> args = new HashMap<>(arguments);
            try {
                // A RuntimeException thrown by parse escapes here and out of execute, whereas
                // Brigadier turns it into a parse error for that child.
                child.parse(reader, args);
                if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR_CHAR) {
                    throw CommandSyntaxException.DISPATCHER_EXPECTED_SEPARATOR.createWithContext(reader);
                }
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            Parse<S> candidate;
            if (reader.canRead(2)) {
                reader.skip();
                candidate = parseNodes(child, reader, source, args, child);
            } else {
                candidate = new Parse<>(child, reader, args, List.of());
            }
            if (best == null || better(candidate, best)) best = candidate;
        }
        if (best != null) return best;
        StringReader reader = new StringReader(original);
        reader.setCursor(cursor);
        return new Parse<>(lastNode, reader, arguments, errors);
    }

    /** A parse that used the whole line beats one that did not; then one without errors. */
    private boolean better(Parse<S> a, Parse<S> b) {
        if (!a.reader.canRead() && b.reader.canRead()) return true;
        if (a.reader.canRead() && !b.reader.canRead()) return false;
        return a.errors.isEmpty() && !b.errors.isEmpty();
    }
}
