// Stand-in for Minecraft's Team (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.scores;

import java.util.Collection;

import net.minecraft.ChatFormatting;

/** A scoreboard team: name, members and options. */
public abstract class Team {
    /** getName */
    public abstract String m_5758_();
    /** getPlayers (member names; entities are members by their UUID string) */
    public abstract Collection<String> m_6809_();
    /** getColor */
    public abstract ChatFormatting m_7414_();
    /** isAllowFriendlyFire */
    public abstract boolean m_6260_();
    /** canSeeFriendlyInvisibles */
    public abstract boolean m_6259_();
    /** getNameTagVisibility */
    public abstract Visibility m_7470_();
    /** getDeathMessageVisibility */
    public abstract Visibility m_7468_();
    /** getCollisionRule */
    public abstract CollisionRule m_7156_();

    /** isAlliedTo */
    public boolean m_83536_(Team other) {
        return other != null && this == other;
    }

    public enum Visibility {
        ALWAYS("always"), NEVER("never"), HIDE_FOR_OTHER_TEAMS("hideForOtherTeams"), HIDE_FOR_OWN_TEAM("hideForOwnTeam");

        public final String f_83573_;

        Visibility(String name) { this.f_83573_ = name; }
    }

    public enum CollisionRule {
        ALWAYS("always"), NEVER("never"), PUSH_OTHER_TEAMS("pushOtherTeams"), PUSH_OWN_TEAM("pushOwnTeam");

        public final String f_83545_;

        CollisionRule(String name) { this.f_83545_ = name; }
    }
}
