/*
 * Appends one extra loot pool of the mod's set armor pieces and aura items to nine built-in loot
 * tables as they load. Forge calls onLootTableLoad once for each loaded table, isTargetDungeon
 * checks the table id, and only matching tables receive the pool. The pool holds 35 item entries
 * and each is given 1. If it rolls once, as the comment inside says, each item comes out with a
 * chance of 1 in 35, about 2.9%.
 */
package com.talvevio.rpgseteffects.loot;

import com.talvevio.rpgseteffects.registry.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * With no bus argument, the annotation registers the static handlers on the Forge event bus, which
 * is where loot table load events are posted.
 */
@Mod.EventBusSubscriber(modid = "rpgseteffects")
public class LootInjector {

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        // The event fires for every table each time tables are loaded, so a fresh pool is built
        // for each matching event rather than one instance being shared between tables.
        ResourceLocation table = event.getName();

        // Tables outside the nine targets return here and keep their contents exactly as loaded.
        if (!isTargetDungeon(table)) return;

        // One roll, every set piece and aura item equally weighted
        LootPool pool = LootPool.m_79043_()
        	.m_165133_(ConstantValue.m_165692_(1.0f))
        	.m_79076_(LootItem.m_79579_(ModItems.ALTHARION_BELT.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.ALTHARION_BODY.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.ALTHARION_BOOTS.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.ALTHARION_HELM.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.SHADOW_HUNTER_BELT.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.SHADOW_HUNTER_BODY.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.SHADOW_HUNTER_BOOTS.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.SHADOW_HUNTER_HELM.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.BLOOD_FURY_BELT.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.BLOOD_FURY_BODY.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.BLOOD_FURY_BOOTS.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.BLOOD_FURY_HELM.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.SANCTUM_BELT.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.SANCTUM_BODY.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.SANCTUM_BOOTS.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.SANCTUM_HELM.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.HELLBRAND_BELT.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.HELLBRAND_BODY.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.HELLBRAND_BOOTS.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.HELLBRAND_HELM.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.POISON_AURA_ITEM.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.FIRE_AURA_ITEM.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.ICE_AURA_ITEM.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.MOONPIERCER_BELT.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.MOONPIERCER_BODY.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.MOONPIERCER_BOOTS.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.MOONPIERCER_HELM.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.WOLFHEART_BELT.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.WOLFHEART_BODY.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.WOLFHEART_BOOTS.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.WOLFHEART_HELM.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.IGNISPHERE_BELT.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.IGNISPHERE_BODY.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.IGNISPHERE_BOOTS.get()).m_79707_(1))
        	.m_79076_(LootItem.m_79579_(ModItems.IGNISPHERE_HELM.get()).m_79707_(1))
        	.m_79082_();

            // The new pool is added alongside the table's own pools, so matching tables keep their
            // normal loot and gain this roll on top. The item get() calls above run at this point,
            // so those items must already be registered.
            event.getTable().addPool(pool);
    }

    // Built-in chest loot tables that receive the extra pool
    private static boolean isTargetDungeon(ResourceLocation table) {
        // Plain equality against nine fixed ids, so tables from other mods and any id not listed
        // return false.
        return table.equals(BuiltInLootTables.f_78689_)
            || table.equals(BuiltInLootTables.f_78759_)
            || table.equals(BuiltInLootTables.f_78696_)
            || table.equals(BuiltInLootTables.f_78764_)
            || table.equals(BuiltInLootTables.f_78686_)
            || table.equals(BuiltInLootTables.f_78763_)
            || table.equals(BuiltInLootTables.f_78761_)
            || table.equals(BuiltInLootTables.f_78692_)
            || table.equals(BuiltInLootTables.f_78695_);
    }
}
