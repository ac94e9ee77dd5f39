// Stand-in for Forge's LivingAttackEvent (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** Fired first when a living entity is hurt; canceling stops the attack. */
@Cancelable
public class LivingAttackEvent extends LivingEvent {
    public LivingAttackEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity);
    }
}
