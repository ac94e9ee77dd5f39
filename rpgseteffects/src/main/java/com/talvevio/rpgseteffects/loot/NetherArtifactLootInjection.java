/*
 * Hooks loot table loading so that bastion chests and nether fortress chests each receive an extra
 * pool drawing from the mod's nether artifact table. Every matching table gets its own newly built
 * pool: one roll, allowed through with chance 0.50, whose single entry defers to the injection
 * table for the actual items.
 */
package com.talvevio.rpgseteffects.loot;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootTableReference;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "rpgseteffects"
)
public class NetherArtifactLootInjection {

    private static final String POOL_NAME = "rpgseteffects_loot_injection_nether_artifacts";
    private static final ResourceLocation INJECTION_TABLE =
            new ResourceLocation("rpgseteffects", "loot_injection/nether_artifacts");

    private static final float CHANCE = 0.50f;

    /**
     * Membership is checked against id.toString(). Adding another chest table here is enough to
     * inject into it, as long as the entry includes the "minecraft:" namespace.
     */
    private static final Set<String> NETHER_LOOT_TABLES = Set.of(
            "minecraft:chests/bastion_treasure",
            "minecraft:chests/bastion_hoglin_stable",
            "minecraft:chests/bastion_bridge",
            "minecraft:chests/bastion_other",
            "minecraft:chests/nether_bridge"
    );

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        ResourceLocation id = event.getName();

        String idStr = id.toString();
        if (!NETHER_LOOT_TABLES.contains(idStr)) return;

        // A fresh pool is built for each matching table. With all five tables loaded, that gives
        // five pools, each making its own independent 0.50 check whenever its chest is generated.
        LootPool pool = LootPool.m_79043_()
                .name(POOL_NAME)
                .m_165133_(ConstantValue.m_165692_(1.0F))
                .m_79080_(LootItemRandomChanceCondition.m_81927_(CHANCE))
                .m_79076_(LootTableReference.m_79776_(INJECTION_TABLE))
                .m_79082_();

        event.getTable().addPool(pool);
    }
}
