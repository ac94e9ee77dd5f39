// Stand-in for Minecraft's TamableAnimal (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** An animal a player can tame; its owner is found by UUID among the players of its level. */
public class TamableAnimal extends PathfinderMob {
    private UUID ownerUUID;

    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public void setOwnerUUID(UUID uuid) {
        this.ownerUUID = uuid;
    }

    /** Tames this animal for the player. */
    public void tame(Player player) {
        setOwnerUUID(player.m_20148_());
    }

    /** getOwner: the owning player in this level, or null. */
    public LivingEntity m_269323_() {
        if (ownerUUID == null || m_9236_() == null) return null;
        for (Player p : m_9236_().m_6907_()) {
            if (ownerUUID.equals(p.m_20148_())) return p;
        }
        return null;
    }
}
