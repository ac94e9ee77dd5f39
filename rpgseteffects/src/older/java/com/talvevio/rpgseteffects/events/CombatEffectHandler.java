package com.talvevio.rpgseteffects.events;

import com.talvevio.rpgseteffects.sets.FireAuraSet;
import com.talvevio.rpgseteffects.sets.HellbrandSet;
import com.talvevio.rpgseteffects.sets.IceAuraSet;
import com.talvevio.rpgseteffects.sets.MoonpiercerSet;
import com.talvevio.rpgseteffects.sets.PoisonAuraSet;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Only hits whose attacker is a ServerPlayer are processed. Other damage passes through unchanged.
 */
@Mod.EventBusSubscriber
public class CombatEffectHandler {
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Make sure the damage was dealt by a player
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;

        // The victim
        LivingEntity target = event.getEntity();

        // Prevent rain arrows from doing their own procs/damage modifiers
        if (event.getSource().m_7640_() instanceof Arrow arrow) {
            // Returning here also skips tryRainOfArrows, so a rain arrow hit never starts another
            // rain through this handler, and its damage is left as is.
            if (arrow.m_19880_().contains("moonpiercer_rain")) {
                return;
            }
        }

        // Apply bonus damage
        float baseDamage = event.getAmount();
        // The bonus is computed from the amount as received, before any set effect below runs. The
        // result replaces the amount rather than adding to it.
        float comboDamage = HellbrandSet.getBonusDamage(attacker, target, baseDamage);

        // Set the new damage amount
        event.setAmount(comboDamage);

        // Apply set-based status effects to the target
        HellbrandSet.applySetEffectOnHit(target, attacker);

        // Reset hit combo if target died
        if (target.m_21224_()) {
            // The combo for this attacker and target is cleared only when the target already
            // counts as dead at this point.
            HellbrandSet.resetHits(attacker, target);
        }

        // Poison Aura
        PoisonAuraSet.onHit(attacker, target);

        // Fire Aura
        FireAuraSet.onHit(attacker, target);

        // Ice Aura
        IceAuraSet.onHit(attacker, target);

        // Handle Moonpiercer's rain of arrows
        MoonpiercerSet.tryRainOfArrows(attacker, target);
    }
}
