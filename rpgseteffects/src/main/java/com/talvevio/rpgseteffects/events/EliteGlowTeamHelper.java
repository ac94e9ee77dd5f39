/*
 * Groups monsters onto one shared scoreboard team named by ELITE_GLOW_TEAM_NAME. ensureTeam looks
 * the team up on the server scoreboard, obtains it through a second call when the lookup returns
 * null, then reapplies the team settings. assignEliteGlow runs ensureTeam first, then adds the
 * mob's string id to the team unless it is already listed.
 */
package com.talvevio.rpgseteffects.events;

import net.minecraft.ChatFormatting;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;

public class EliteGlowTeamHelper {
    public static final String ELITE_GLOW_TEAM_NAME = "rpgseteffects_elite_glow";

    public static void ensureTeam(MinecraftServer server) {
        Scoreboard scoreboard = server.m_129896_();

        PlayerTeam team = scoreboard.m_83489_(ELITE_GLOW_TEAM_NAME);
        // The settings below run on every call, whether the team was found or just obtained, so an
        // existing team is reset to them each time.
        if (team == null) {
            team = scoreboard.m_83492_(ELITE_GLOW_TEAM_NAME);
        }

        // Team color gives the glow outline its red tint
        team.m_83351_(ChatFormatting.DARK_RED);

        team.m_83355_(true);
        team.m_83362_(false);
        // Hide name tags and death messages, disable collision between members
        team.m_83346_(Team.Visibility.NEVER);
        team.m_83358_(Team.Visibility.NEVER);
        team.m_83344_(Team.CollisionRule.NEVER);
    }

    public static void assignEliteGlow(ServerLevel level, Monster mob) {
        ensureTeam(level.m_7654_());

        Scoreboard scoreboard = level.m_7654_().m_129896_();
        PlayerTeam team = scoreboard.m_83489_(ELITE_GLOW_TEAM_NAME);

        // If the lookup still yields null after ensureTeam, the mob is left unchanged.
        if (team == null) return;

        String name = mob.m_20149_();
        // Checking membership first skips a repeat add for a mob already on the team.
        if (!team.m_6809_().contains(name)) {
            scoreboard.m_6546_(name, team);
        }

        // This runs even when the mob was already a member.
        mob.m_146915_(true);
    }
}
