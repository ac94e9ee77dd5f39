/*
 * Gives a configured chance for a random relic item to drop when a living entity dies. On each
 * server-side death, the handler parses chances keyed by entity type id from the config and rolls
 * against the chance for the dying entity. On success it picks one of the eight relic ids at
 * random and drops that item.
 */
package com.talvevio.rpgseteffects.loot;

import com.talvevio.rpgseteffects.config.RelicLootConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class LootRelicDropHandler {

    private static final List<ResourceLocation> RELIC_IDS = List.of(
        new ResourceLocation("rpgseteffects:altharion_relic"),
        new ResourceLocation("rpgseteffects:blood_fury_relic"),
        new ResourceLocation("rpgseteffects:sanctum_relic"),
        new ResourceLocation("rpgseteffects:shadow_hunter_relic"),
        new ResourceLocation("rpgseteffects:moonpiercer_relic"),
        new ResourceLocation("rpgseteffects:ignisphere_relic"),
        new ResourceLocation("rpgseteffects:hellbrand_relic"),
        new ResourceLocation("rpgseteffects:wolfheart_relic")
    );

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // Client-side levels return here, so the roll and the drop run only on the server level.
        if (entity.m_9236_().f_46443_ || !(entity.m_9236_() instanceof ServerLevel)) return;

        String entityId = EntityType.m_20613_(entity.m_6095_()).toString();

        // The config list is parsed again on every death. Each entry must have the form id=number
        // and is split at the first '='. A later duplicate id overwrites an earlier one. With
        // minecraft:wither=0.25, a dying wither gets chance 0.25, while an unlisted entity gets
        // 0.0 and skips the drop.
        Map<String, Double> customDropChances = new HashMap<>();
        for (String entry : RelicLootConfig.customBossDropChances.get()) {
            String[] pair = entry.split("=", 2);
            customDropChances.put(pair[0], Double.parseDouble(pair[1]));
        }
        double dropChance = customDropChances.getOrDefault(entityId, 0.0);

        if (dropChance > 0.0 && entity.m_9236_().f_46441_.m_188500_() < dropChance) {
            int randomIndex = entity.m_9236_().f_46441_.m_188503_(RELIC_IDS.size());
            ResourceLocation dropId = RELIC_IDS.get(randomIndex);

            // An id that is absent from the item registry gives the fallback stack instead of
            // failing.
            ItemStack relicStack = BuiltInRegistries.f_257033_.m_6612_(dropId)
                .map(ItemStack::new)
                .orElse(ItemStack.f_41583_);

            if (!relicStack.m_41619_()) {
                entity.m_19983_(relicStack);
            }
        }
    }
}
