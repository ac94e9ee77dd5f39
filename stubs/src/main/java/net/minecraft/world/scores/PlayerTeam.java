// Stand-in for Minecraft's PlayerTeam (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class PlayerTeam extends Team {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private ChatFormatting color = ChatFormatting.RESET;
    private boolean allowFriendlyFire = true;
    private boolean seeFriendlyInvisibles = true;
    private Visibility nameTagVisibility = Visibility.ALWAYS;
    private Visibility deathMessageVisibility = Visibility.ALWAYS;
    private CollisionRule collisionRule = CollisionRule.ALWAYS;

    /**
     * The scoreboard argument is ignored, so the setters below change only this object, whereas
     * Minecraft's setters also call the scoreboard's onTeamChanged.
     */
    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.name = name;
    }

    @Override public String m_5758_() { return name; }
    @Override public Collection<String> m_6809_() { return players; }
    @Override public ChatFormatting m_7414_() { return color; }
    @Override public boolean m_6260_() { return allowFriendlyFire; }
    @Override public Visibility m_7470_() { return nameTagVisibility; }
    @Override public Visibility m_7468_() { return deathMessageVisibility; }
    @Override public CollisionRule m_7156_() { return collisionRule; }

    /** setColor */
    public void m_83351_(ChatFormatting color) { this.color = color; }
    /** setAllowFriendlyFire */
    public void m_83355_(boolean allow) { this.allowFriendlyFire = allow; }
    /** setSeeFriendlyInvisibles */
    public void m_83362_(boolean see) { this.seeFriendlyInvisibles = see; }
    /** setNameTagVisibility */
    public void m_83346_(Visibility v) { this.nameTagVisibility = v; }
    /** setDeathMessageVisibility */
    public void m_83358_(Visibility v) { this.deathMessageVisibility = v; }
    /** setCollisionRule */
    public void m_83344_(CollisionRule rule) { this.collisionRule = rule; }

    @Override public String toString() { return "PlayerTeam{" + name + ", players=" + players + "}"; }
}
