// Stand-in for Forge's LivingFallEvent (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** Fired when a living entity lands; listeners may change the distance and multiplier; canceling skips fall damage. */
@Cancelable
public class LivingFallEvent extends LivingEvent {
    private float distance;
    private float damageMultiplier;

    public LivingFallEvent(LivingEntity entity, float distance, float damageMultiplier) {
        super(entity);
        this.distance = distance;
        this.damageMultiplier = damageMultiplier;
    }

    public float getDistance() {
        return distance;
    }

    public float getDamageMultiplier() {
        return damageMultiplier;
    }
}
