/*
 * A beneficial effect whose behaviour lives in a static player-tick handler. While a server player
 * has PET_MASTERY, every 20 ticks the handler counts nearby entities owned by that player and sets
 * a MULTIPLY_TOTAL modifier worth 5% per pet, capped at 10 pets, on the attribute held in attr.
 * Without the effect, the modifier is removed on every tick. Ownership is found through
 * TamableAnimal or through a public getPlayer method called by reflection.
 */
package com.talvevio.rpgseteffects.effects;

import com.talvevio.rpgseteffects.registry.ModEffects;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class PetMasteryEffect extends MobEffect {

    public PetMasteryEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xD7C1F6);
    }

    // UUID fijo del modificador de atributo, para evitar duplicar efectos
    public static final UUID PET_MASTERY_UUID = UUID.fromString("f0771170-9d8a-4bdb-b9bd-81b6d8ded7e5");

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        ServerPlayer player = event.player instanceof ServerPlayer ? (ServerPlayer) event.player : null;

        if (player == null || player.m_9236_().f_46443_) return;

        // Atributo de daño de ataque del jugador
        AttributeInstance attr = player.m_21051_(Attributes.f_22281_);

        if (player.m_21023_(ModEffects.PET_MASTERY.get())) {
            // Ejecutar cada 20 ticks (1 segundo)
            if (player.f_19797_ % 20 != 0) return;

            int petCount = getPetCount(player);
            int cappedCount = Math.min(petCount, 10); // máximo 10 mascotas para +50%

            // Examples: 3 pets give 0.15, scaling the total by 1.15, and 14 pets are capped to 10
            // and give 0.5.
            double bonusPercent = cappedCount * 0.05;

            if (attr != null) {
                // Removing by the fixed UUID before adding keeps at most one modifier. With no
                // pets the bonus is 0, so the old modifier is removed and nothing replaces it.
                attr.m_22120_(PET_MASTERY_UUID); // Limpiar modificador anterior

                if (bonusPercent > 0.0) {
                    AttributeModifier mod = new AttributeModifier(
                            PET_MASTERY_UUID,
                            "pet_mastery_bonus_damage",
                            bonusPercent,
                            AttributeModifier.Operation.MULTIPLY_TOTAL // 0.05 = +5%
                    );
                    attr.m_22118_(mod);
                }
            }
        } else {
            // Si ya no tiene el efecto activo, limpia modificador
            if (attr != null) {
                attr.m_22120_(PET_MASTERY_UUID);
            }
        }
    }



    private static int getPetCount(ServerPlayer player) {
        ServerLevel level = player.m_284548_();

        // Each LivingEntity in the box built from the player's bounding box with 96.0 adds one pet
        // if isOwnedBy accepts it, whatever its type.
        List<LivingEntity> pets = level.m_6443_(
                LivingEntity.class,
                player.m_20191_().m_82400_(96.0),
                e -> isOwnedBy(e, player)
        );

        return pets.size();
    }

    private static boolean isOwnedBy(LivingEntity entity, ServerPlayer owner) {
        try {
            // Soporte para mascotas domables vanilla (como lobos, gatos)
            if (entity instanceof TamableAnimal ta) {
                // The owner is compared by reference with ==, and tamables are decided here
                // without ever trying getPlayer.
                return ta.m_269323_() == owner;
            }

            // Soporte para entidades con método getPlayer
            Method method = entity.getClass().getMethod("getPlayer");
            // An entity without a public no-argument getPlayer throws at the lookup, and like any
            // failing invoke, it lands in the catch and counts as not owned.
            Object result = method.invoke(entity);
            return result == owner;
        } catch (Exception ignored) {
            return false;
        }
    }
}
