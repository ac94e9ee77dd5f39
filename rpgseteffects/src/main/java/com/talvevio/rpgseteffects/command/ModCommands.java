/*
 * Registers the /rpgseteffects command tree and runs each subcommand against the target player's
 * kill data, which PlayerKillDataProvider.get returns. The status subcommand reads three kill
 * counters and three unlock flags, caps each counter at its threshold and sends seven formatted
 * chat lines. The unlock subcommands raise counters to their thresholds, and reset clears the data
 * through its own reset method. Every handler fetches the data first and returns 0 with an error
 * message when it is null. Otherwise it returns 1, which is the result count the command
 * dispatcher receives.
 */
package com.talvevio.rpgseteffects.command;

import com.talvevio.rpgseteffects.RPGSetEffects;
import com.talvevio.rpgseteffects.events.data.IPlayerKillData;
import com.talvevio.rpgseteffects.events.data.PlayerKillDataProvider;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "rpgseteffects")
public class ModCommands {
    
    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        // Builds one literal tree. The bare "status" runs for the caller, and "status <player>" is
        // gated by a requires check at level 2. The "unlock" and "reset" literals carry the same
        // level-2 check on the literal itself, so their whole subtrees are hidden from lower-level
        // sources.
        event.getDispatcher().register(LiteralArgumentBuilder.<CommandSourceStack>literal("rpgseteffects")
                // /rpgseteffects status
                .then(Commands.m_82127_("status")
                        .executes(context -> showStatusSelf(context.getSource()))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .requires(source -> source.m_6761_(2))
                                .executes(context -> showStatusOther(context.getSource(), 
                                        EntityArgument.m_91474_(context, "player"))))
                )
                // /rpgseteffects unlock elites|captains|commanders|all <player>
                .then(Commands.m_82127_("unlock")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("elites")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(context -> unlockElites(context.getSource(), 
                                                EntityArgument.m_91474_(context, "player")))))
                        .then(Commands.m_82127_("captains")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(context -> unlockCaptains(context.getSource(), 
                                                EntityArgument.m_91474_(context, "player")))))
                        .then(Commands.m_82127_("commanders")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(context -> unlockCommanders(context.getSource(), 
                                                EntityArgument.m_91474_(context, "player")))))
                        .then(Commands.m_82127_("all")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(context -> unlockAll(context.getSource(), 
                                                EntityArgument.m_91474_(context, "player")))))
                )
                // /rpgseteffects reset <player>
                .then(Commands.m_82127_("reset")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> resetProgress(context.getSource(), 
                                        EntityArgument.m_91474_(context, "player"))))
                )
        );
    }
    
    /**
     * Shows status for the sender. When the sender is not a player, getSelf has already sent the
     * error, so this returns 0 and prints nothing else.
     */
    private static int showStatusSelf(CommandSourceStack source) {
        ServerPlayer player = getSelf(source);
        if (player == null) return 0;
        return showStatus(source, player, false);
    }
    
    /**
     * The target comes from the parsed player argument, and passing true makes the header name
     * that target instead of using the "self" wording.
     */
    private static int showStatusOther(CommandSourceStack source, ServerPlayer target) {
        return showStatus(source, target, true);
    }
    
    /**
     * Reads the target's data once and builds all seven lines before sending any of them. The
     * order is header, three counters, then three unlock flags. It returns 0 only when the data is
     * missing.
     */
    private static int showStatus(CommandSourceStack source, ServerPlayer target, boolean showTargetName) {
        IPlayerKillData data = PlayerKillDataProvider.get(target);
        
        // Only this status path also logs a warning for missing data. The unlock and reset
        // handlers send the same error to the sender but log nothing.
        if (data == null) {
            source.m_81352_(Component.m_237110_(
                    "command.rpgseteffects.error.no_data", new Object[]{target.m_36316_().getName()}));
            RPGSetEffects.LOGGER.warn("IPlayerKillData es null para {}", target.m_7755_().getString());
            return 0;
        }
        
        // The flags come straight from their own getters and not from the capped counters below,
        // so a flag line and its counter line are read independently.
        boolean elitesUnlocked = data.hasUnlockedElites();
        boolean captainsUnlocked = data.hasUnlockedCaptains();
        boolean commandersUnlocked = data.hasUnlockedCommanders();
        
        // Normalización
        int shownNormalKills = Math.min(data.getNormalKills(), IPlayerKillData.ELITES_REQUIRED);
        // Each counter is shown capped at the threshold of the next tier, so progress never reads
        // past 100 percent. For example, with a hypothetical threshold of 50 and 73 stored kills,
        // the line shows 50 of 50, while the stored value stays 73.
        int shownEliteKills = Math.min(data.getEliteKills(), IPlayerKillData.CAPTAINS_REQUIRED);
        int shownCaptainKills = Math.min(data.getCaptainKills(), IPlayerKillData.COMMANDERS_REQUIRED);
        
        // When showTargetName is true, the header takes the target's profile name as its format
        // argument. Otherwise the self header is a plain key with no arguments.
        MutableComponent header = showTargetName
                ? Component.m_237110_("command.rpgseteffects.status.header.other",
                        new Object[]{target.m_36316_().getName()})
                : Component.m_237115_("command.rpgseteffects.status.header.self");
        
        // Each counter line passes two format arguments, the capped value and its threshold.
        // Normal kills pair with ELITES_REQUIRED, the same constant unlockElites writes into that
        // counter.
        Component normalKills = Component
                .m_237110_("command.rpgseteffects.status.normal_kills", new Object[]{shownNormalKills, IPlayerKillData.ELITES_REQUIRED})
                .m_130940_(ChatFormatting.GRAY);
        
        Component eliteKills = Component
                .m_237110_("command.rpgseteffects.status.elite_kills", new Object[]{shownEliteKills, IPlayerKillData.CAPTAINS_REQUIRED})
                .m_130940_(ChatFormatting.GRAY);
        
        Component captainKills = Component
                .m_237110_("command.rpgseteffects.status.captain_kills", new Object[]{shownCaptainKills, IPlayerKillData.COMMANDERS_REQUIRED})
                .m_130940_(ChatFormatting.GRAY);
        
        // The yes/no word is a nested translatable component, so it is translated too. Green or
        // red is chosen from the same flag that picks the word.
        Component elitesStatus = Component.m_237110_(
                "command.rpgseteffects.status.elites_unlocked",
                new Object[]{Component.m_237115_(elitesUnlocked ? "command.rpgseteffects.status.yes" : "command.rpgseteffects.status.no")}
        ).m_130940_(elitesUnlocked ? ChatFormatting.GREEN : ChatFormatting.RED);
        
        Component captainsStatus = Component.m_237110_(
                "command.rpgseteffects.status.captains_unlocked",
                new Object[]{Component.m_237115_(captainsUnlocked ? "command.rpgseteffects.status.yes" : "command.rpgseteffects.status.no")}
        ).m_130940_(captainsUnlocked ? ChatFormatting.GREEN : ChatFormatting.RED);
        
        Component commandersStatus = Component.m_237110_(
                "command.rpgseteffects.status.commanders_unlocked",
                new Object[]{Component.m_237115_(commandersUnlocked ? "command.rpgseteffects.status.yes" : "command.rpgseteffects.status.no")}
        ).m_130940_(commandersUnlocked ? ChatFormatting.GREEN : ChatFormatting.RED);
        
        // Every line goes through a supplier with false as the second argument, so only the caller
        // sees it and nothing is broadcast. The header's gold style is applied when the supplier
        // runs.
        source.m_288197_(() -> header.m_130940_(ChatFormatting.GOLD), false);
        source.m_288197_(() -> normalKills, false);
        source.m_288197_(() -> eliteKills, false);
        source.m_288197_(() -> captainKills, false);
        source.m_288197_(() -> elitesStatus, false);
        source.m_288197_(() -> captainsStatus, false);
        source.m_288197_(() -> commandersStatus, false);
        
        // A result of 1 tells the dispatcher the command succeeded once.
        return 1;
    }
    
    /**
     * Unlocks elites only by overwriting the normal-kill counter with its threshold and leaves the
     * other counters as they are. The write can also lower a value: for example, 120 kills against
     * a threshold of 100 becomes 100.
     */
    private static int unlockElites(CommandSourceStack source, ServerPlayer target) {
        IPlayerKillData data = PlayerKillDataProvider.get(target);
        
        if (data == null) {
            source.m_81352_(Component.m_237110_(
                    "command.rpgseteffects.error.no_data", new Object[]{target.m_36316_().getName()}));
            return 0;
        }
        
        data.setNormalKills(IPlayerKillData.ELITES_REQUIRED);
        
        // Passing true lets this success message also reach other operators, unlike the status
        // lines.
        source.m_288197_(() -> Component
                .m_237110_("command.rpgseteffects.unlock.elites", new Object[]{target.m_36316_().getName()})
                .m_130940_(ChatFormatting.RED), true);
        
        return 1;
    }
    
    /**
     * Fills the elite prerequisite as well as the captain one, so both the normal and the elite
     * counters end at their thresholds.
     */
    private static int unlockCaptains(CommandSourceStack source, ServerPlayer target) {
        IPlayerKillData data = PlayerKillDataProvider.get(target);
        
        if (data == null) {
            source.m_81352_(Component.m_237110_(
                    "command.rpgseteffects.error.no_data", new Object[]{target.m_36316_().getName()}));
            return 0;
        }
        
        data.setNormalKills(IPlayerKillData.ELITES_REQUIRED);
        data.setEliteKills(IPlayerKillData.CAPTAINS_REQUIRED);
        
        source.m_288197_(() -> Component
                .m_237110_("command.rpgseteffects.unlock.captains", new Object[]{target.m_36316_().getName()})
                .m_130940_(ChatFormatting.RED), true);
        
        return 1;
    }
    
    /**
     * Sets all three counters to their thresholds. The confirmation uses dark red, where the two
     * lower tiers use red.
     */
    private static int unlockCommanders(CommandSourceStack source, ServerPlayer target) {
        IPlayerKillData data = PlayerKillDataProvider.get(target);
        
        if (data == null) {
            source.m_81352_(Component.m_237110_(
                    "command.rpgseteffects.error.no_data", new Object[]{target.m_36316_().getName()}));
            return 0;
        }
        
        data.setNormalKills(IPlayerKillData.ELITES_REQUIRED);
        data.setEliteKills(IPlayerKillData.CAPTAINS_REQUIRED);
        data.setCaptainKills(IPlayerKillData.COMMANDERS_REQUIRED);
        
        source.m_288197_(() -> Component
                .m_237110_("command.rpgseteffects.unlock.commanders", new Object[]{target.m_36316_().getName()})
                .m_130940_(ChatFormatting.DARK_RED), true);
        
        return 1;
    }
    
    /**
     * Writes the same three values as unlockCommanders. Only the translation key of the
     * confirmation differs.
     */
    private static int unlockAll(CommandSourceStack source, ServerPlayer target) {
        IPlayerKillData data = PlayerKillDataProvider.get(target);
        
        if (data == null) {
            source.m_81352_(Component.m_237110_(
                    "command.rpgseteffects.error.no_data", new Object[]{target.m_36316_().getName()}));
            return 0;
        }
        
        data.setNormalKills(IPlayerKillData.ELITES_REQUIRED);
        data.setEliteKills(IPlayerKillData.CAPTAINS_REQUIRED);
        data.setCaptainKills(IPlayerKillData.COMMANDERS_REQUIRED);
        
        source.m_288197_(() -> Component
                .m_237110_("command.rpgseteffects.unlock.all", new Object[]{target.m_36316_().getName()})
                .m_130940_(ChatFormatting.DARK_RED), true);
        
        return 1;
    }
    
    /**
     * Clearing is delegated entirely to data.reset(), so which fields return to which values is
     * decided by the data class.
     */
    private static int resetProgress(CommandSourceStack source, ServerPlayer target) {
        IPlayerKillData data = PlayerKillDataProvider.get(target);
        
        if (data == null) {
            source.m_81352_(Component.m_237110_(
                    "command.rpgseteffects.error.no_data", new Object[]{target.m_36316_().getName()}));
            return 0;
        }
        
        data.reset();
        
        source.m_288197_(() -> Component
                .m_237110_("command.rpgseteffects.reset", new Object[]{target.m_36316_().getName()})
                .m_130940_(ChatFormatting.YELLOW), true);
        
        return 1;
    }
    
    /**
     * The player accessor throws when the source has no player entity, for example the server
     * console. The catch turns that into a "player only" error and returns null, so callers can
     * return 0.
     */
    private static ServerPlayer getSelf(CommandSourceStack source) {
        try {
            return source.m_81375_();
        } catch (Exception e) {
            source.m_81352_(Component.m_237115_("command.rpgseteffects.error.player_only"));
            return null;
        }
    }
}
