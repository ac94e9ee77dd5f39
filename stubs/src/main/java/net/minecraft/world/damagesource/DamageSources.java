// Stand-in for Minecraft's DamageSources (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;

/** Factory of the damage sources (Entity.damageSources()). */
public class DamageSources {

    /** arrow(arrow, shooter) */
    public DamageSource m_269418_(AbstractArrow arrow, Entity owner) {
        return new DamageSource("arrow", arrow, owner);
    }

    /** playerAttack */
    public DamageSource m_269075_(Player player) {
        return new DamageSource("player", player, player);
    }

    /** generic */
    public DamageSource m_269341_() {
        return new DamageSource("generic", null, null);
    }

    /** fall */
    public DamageSource m_268989_() {
        return new DamageSource("fall", null, null, false, true);
    }

    /** onFire */
    public DamageSource m_269387_() {
        return new DamageSource("onFire", null, null, true, true);
    }
}
