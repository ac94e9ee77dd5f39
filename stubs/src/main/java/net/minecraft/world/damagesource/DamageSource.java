// Stand-in for Minecraft's DamageSource (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/**
 * What hurt an entity: a damage type id ("player", "mob", "arrow", "generic", ...), the entity that
 * caused it (attacker, e.g. the shooter) and the entity that dealt it directly (e.g. the arrow).
 */
public class DamageSource {
    private final String msgId;
    private final Entity causingEntity;
    private final Entity directEntity;
    private final boolean fire;
    private final boolean bypassesArmor;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        this(msgId, directEntity, causingEntity, false, false);
    }

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity, boolean fire, boolean bypassesArmor) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.fire = fire;
        this.bypassesArmor = bypassesArmor;
    }

    /** getEntity: the attacker (the shooter for projectiles). */
    public Entity m_7639_() {
        return causingEntity;
    }

    /** getDirectEntity: what dealt the damage (the arrow for projectiles). */
    public Entity m_7640_() {
        return directEntity;
    }

    /** getMsgId */
    public String m_19385_() {
        return msgId;
    }

    public boolean isFire() {
        return fire;
    }

    public boolean bypassesArmor() {
        return bypassesArmor;
    }

    @Override
    public String toString() {
        return "DamageSource(" + msgId + ")";
    }
}
