/*
 * Runs the /rpgseteffects status, unlock and reset commands through Game.runCommand, which returns
 * the feedback lines, and checks those lines against each player's kill-data capability. The form
 * that takes a player runs the command as that player, and the form without one runs it from the
 * console. Commands that name a player succeed from the console, but from a player only after
 * setOp.
 */
package com.talvevio.rpgseteffects.command;

import static org.junit.jupiter.api.Assertions.*;

import com.talvevio.rpgseteffects.events.data.IPlayerKillData;
import com.talvevio.rpgseteffects.events.data.PlayerKillDataProvider;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import standin.Game;

/** /rpgseteffects status | unlock | reset, run as the server runs command lines. */
class ModCommandsTest {

    /**
     * A snapshot in the fixed order normal, elite, captain, commander, compared against List.of
     * values.
     */
    private static List<Integer> progress(ServerPlayer p) {
        IPlayerKillData d = PlayerKillDataProvider.get(p);
        return List.of(d.getNormalKills(), d.getEliteKills(), d.getCaptainKills(), d.getCommanderKills());
    }

    @Test
    void statusShowsTheCallersProgressAndNeedsAPlayer() {
        Game game = Game.start();
        ServerPlayer steve = game.login("Steve");
        IPlayerKillData data = PlayerKillDataProvider.get(steve);
        // 150 normal kills show as 100/100, capped at the threshold, and unlock elites. 7 of 20
        // elite kills leave captains locked, and 3 of 20 captain kills leave commanders locked.
        data.setNormalKills(150);
        data.setEliteKills(7);
        data.setCaptainKills(3);

        List<String> lines = game.runCommand(steve, "rpgseteffects status");
        assertEquals(List.of("=== Your elite progress ===", "Normal kills: 100/100", "Elite kills: 7/20",
                "Captain kills: 3/20", "Elites unlocked: Yes", "Captains unlocked: No", "Commanders unlocked: No"), lines);
        // The same lines must also appear in the client player's chat.
        assertTrue(game.clientPlayer().chat.stream().map(Component::getString).toList().containsAll(lines));

        // The console has no player behind it, so the form without a name is refused.
        assertEquals(List.of("This command can only be run by a player"), game.runCommand("rpgseteffects status"));
    }

    @Test
    void operatorFormsShowUnlockAndResetTheNamedPlayersProgress() {
        Game game = Game.start();
        ServerPlayer steve = game.login("Steve");

        // The sequence works out as follows. unlock elites leaves 100, 0, 0, 0. Each later tier
        // adds its 20, and commander kills stay 0. reset brings every counter back to 0, and
        // unlock all is then enough for commanders.
        assertEquals("=== Elite progress of Steve ===", game.runCommand("rpgseteffects status Steve").get(0));
        assertEquals(List.of("Unlocked elites for Steve"), game.runCommand("rpgseteffects unlock elites Steve"));
        assertEquals(List.of(100, 0, 0, 0), progress(steve));
        assertEquals(List.of("Unlocked captains for Steve"), game.runCommand("rpgseteffects unlock captains Steve"));
        assertEquals(List.of(100, 20, 0, 0), progress(steve));
        assertEquals(List.of("Unlocked commanders for Steve"), game.runCommand("rpgseteffects unlock commanders Steve"));
        assertEquals(List.of(100, 20, 20, 0), progress(steve));
        assertEquals(List.of("Reset the kill progress of Steve"), game.runCommand("rpgseteffects reset Steve"));
        assertEquals(List.of(0, 0, 0, 0), progress(steve));
        assertEquals(List.of("Unlocked all tiers for Steve"), game.runCommand("rpgseteffects unlock all Steve"));
        assertTrue(PlayerKillDataProvider.get(steve).hasUnlockedCommanders());
        // Index 6 is the seventh line, the commanders line in the status layout shown in the first
        // test.
        assertEquals("Commanders unlocked: Yes", game.runCommand("rpgseteffects status Steve").get(6));
    }

    @Test
    void formsNamingAPlayerNeedPermissionLevelTwo() {
        Game game = Game.start();
        ServerPlayer steve = game.login("Steve");
        // Without op rights, each form that names a player still answers, but its first line lacks
        // the name that every success message contains. The snapshot afterwards shows that nothing
        // was changed.
        for (String command : List.of("rpgseteffects unlock all Steve", "rpgseteffects reset Steve",
                "rpgseteffects status Steve")) {
            List<String> lines = game.runCommand(steve, command);
            assertFalse(lines.isEmpty(), command);
            assertFalse(lines.get(0).contains("Steve"), command + " -> " + lines);
        }
        assertEquals(List.of(0, 0, 0, 0), progress(steve));

        // Once op is granted, the same player can run unlock all, which reaches the same 100, 20,
        // 20, 0 as from the console.
        game.setOp(steve, true);
        assertEquals(List.of("Unlocked all tiers for Steve"), game.runCommand(steve, "rpgseteffects unlock all Steve"));
        assertEquals(List.of(100, 20, 20, 0), progress(steve));
    }
}
