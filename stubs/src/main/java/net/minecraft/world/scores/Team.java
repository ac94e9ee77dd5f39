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
    /** getNameTagVisibility */
    public abstract Visibility m_7470_();
    /** getDeathMessageVisibility */
    public abstract Visibility m_7468_();
    /** getCollisionRule */
    public abstract CollisionRule m_7156_();

    public enum Visibility {
        ALWAYS, NEVER
    }

    public enum CollisionRule {
        ALWAYS, NEVER
    }
}
