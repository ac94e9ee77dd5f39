/*
 * Injects a pool into the buried treasure chest table that draws from the mod's treasure artifact
 * table. Unlike the End and nether hooks, the pool's roll count ranges between 1.0 and 2.0, and it
 * is added only while the enable flag is set and the chance is above zero.
 */
package com.talvevio.rpgseteffects.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootTableReference;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "rpgseteffects"
)
public class RelicChestLootHook {

    private static final String POOL_NAME = "rpgseteffects_loot_injection_relic_treasure";

    private static final ResourceLocation INJECTION_TABLE =
            new ResourceLocation("rpgseteffects", "loot_injection/treasure_artifacts");

    private static final ResourceLocation BURIED_TREASURE_ID =
            new ResourceLocation("minecraft", "chests/buried_treasure");

    private static final boolean ENABLE_TREASURE_RELICS = true;

    private static final double TREASURE_RELIC_CHEST_CHANCE = 0.50;

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        ResourceLocation id = event.getName();

        // ResourceLocation equality compares both namespace and path, so only
        // minecraft:chests/buried_treasure passes this check.
        if (!id.equals(BURIED_TREASURE_ID)) {
            return;
        }

        if (!ENABLE_TREASURE_RELICS) {
            return;
        }

        double chanceObj = TREASURE_RELIC_CHEST_CHANCE;
        // A chance of zero or below returns before any pool is built, so the table is left
        // untouched rather than given a pool that never passes.
        if (chanceObj <= 0.0) {
            return;
        }
        // The chance condition takes a float, so the value is narrowed here; 0.50 survives the
        // narrowing exactly.
        float chance = (float) chanceObj;

        LootPool pool = LootPool.m_79043_()
                .name(POOL_NAME)
                .m_165133_(UniformGenerator.m_165780_(1.0f, 2.0f))
                .m_79080_(LootItemRandomChanceCondition.m_81927_(chance))
                .m_79076_(LootTableReference.m_79776_(INJECTION_TABLE))
                .m_79082_();

        event.getTable().addPool(pool);
    }
}
