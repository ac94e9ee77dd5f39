/*
 * Defines the mod's single creative mode tab through a deferred register, and the register method
 * hooks that register onto an event bus. A supplier builds the tab lazily from an icon supplier
 * that makes a fire aura item stack, a translatable title keyed creativetab.rpgseteffects, and a
 * callback that hands 60 items to the output one by one. The callback runs when the tab's contents
 * are generated, so each get() inside it needs its item already registered.
 */
package com.talvevio.rpgseteffects.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    /**
     * Tabs here are keyed in the creative tab registry under the rpgseteffects namespace, so the
     * tab below gets the id rpgseteffects:rpgset_tab.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
        DeferredRegister.create(Registries.f_279569_, "rpgseteffects");

    public static final RegistryObject<CreativeModeTab> RPG_SET_TAB = CREATIVE_MODE_TABS.register("rpgset_tab",
    	() -> CreativeModeTab.builder()
        	.m_257737_(() -> new ItemStack(ModItems.FIRE_AURA_ITEM.get()))
        	.m_257941_(Component.m_237115_("creativetab.rpgseteffects"))
        	.m_257501_((params, output) -> {
            	// Items reach the output in call order, starting with five standalone items before
            	// any set.
            	output.m_246326_(ModItems.AMULET_BAG.get());
            	output.m_246326_(ModItems.SET_FRAGMENT.get());
            	output.m_246326_(ModItems.CONCENTRATED_ENERGY.get());
            	output.m_246326_(ModItems.BUILDERS_FLIGHT_CHARM.get());
            	output.m_246326_(ModItems.SPECTER_LENS.get());
            	// The test bonus group has four pieces, amulet, belt, body and helm, with no boots
            	// or relic.
            	output.m_246326_(ModItems.TEST_BONUS_AMULET.get());
            	output.m_246326_(ModItems.TEST_BONUS_BELT.get());
            	output.m_246326_(ModItems.TEST_BONUS_BODY.get());
            	output.m_246326_(ModItems.TEST_BONUS_HELM.get());
            	// Each of the eight sets that follow lists six entries in the same order: amulet,
            	// belt, body, boots, helm, relic, giving 48 lines. A new set piece shows up in
            	// this tab only if a line is added here.
            	output.m_246326_(ModItems.ALTHARION_AMULET.get());
            	output.m_246326_(ModItems.ALTHARION_BELT.get());
            	output.m_246326_(ModItems.ALTHARION_BODY.get());
            	output.m_246326_(ModItems.ALTHARION_BOOTS.get());
            	output.m_246326_(ModItems.ALTHARION_HELM.get());
            	output.m_246326_(ModItems.ALTHARION_RELIC.get());
            	output.m_246326_(ModItems.BLOOD_FURY_AMULET.get());
            	output.m_246326_(ModItems.BLOOD_FURY_BELT.get());
            	output.m_246326_(ModItems.BLOOD_FURY_BODY.get());
            	output.m_246326_(ModItems.BLOOD_FURY_BOOTS.get());
            	output.m_246326_(ModItems.BLOOD_FURY_HELM.get());
            	output.m_246326_(ModItems.BLOOD_FURY_RELIC.get());
            	output.m_246326_(ModItems.SANCTUM_AMULET.get());
            	output.m_246326_(ModItems.SANCTUM_BELT.get());
            	output.m_246326_(ModItems.SANCTUM_BODY.get());
            	output.m_246326_(ModItems.SANCTUM_BOOTS.get());
            	output.m_246326_(ModItems.SANCTUM_HELM.get());
            	output.m_246326_(ModItems.SANCTUM_RELIC.get());
            	output.m_246326_(ModItems.SHADOW_HUNTER_AMULET.get());
            	output.m_246326_(ModItems.SHADOW_HUNTER_BELT.get());
            	output.m_246326_(ModItems.SHADOW_HUNTER_BODY.get());
            	output.m_246326_(ModItems.SHADOW_HUNTER_BOOTS.get());
            	output.m_246326_(ModItems.SHADOW_HUNTER_HELM.get());
            	output.m_246326_(ModItems.SHADOW_HUNTER_RELIC.get());
            	output.m_246326_(ModItems.MOONPIERCER_AMULET.get());
            	output.m_246326_(ModItems.MOONPIERCER_BELT.get());
            	output.m_246326_(ModItems.MOONPIERCER_BODY.get());
            	output.m_246326_(ModItems.MOONPIERCER_BOOTS.get());
            	output.m_246326_(ModItems.MOONPIERCER_HELM.get());
            	output.m_246326_(ModItems.MOONPIERCER_RELIC.get());
            	output.m_246326_(ModItems.IGNISPHERE_AMULET.get());
            	output.m_246326_(ModItems.IGNISPHERE_BELT.get());
            	output.m_246326_(ModItems.IGNISPHERE_BODY.get());
            	output.m_246326_(ModItems.IGNISPHERE_BOOTS.get());
            	output.m_246326_(ModItems.IGNISPHERE_HELM.get());
            	output.m_246326_(ModItems.IGNISPHERE_RELIC.get());
            	output.m_246326_(ModItems.HELLBRAND_AMULET.get());
            	output.m_246326_(ModItems.HELLBRAND_BELT.get());
            	output.m_246326_(ModItems.HELLBRAND_BODY.get());
            	output.m_246326_(ModItems.HELLBRAND_BOOTS.get());
            	output.m_246326_(ModItems.HELLBRAND_HELM.get());
            	output.m_246326_(ModItems.HELLBRAND_RELIC.get());
            	output.m_246326_(ModItems.WOLFHEART_AMULET.get());
            	output.m_246326_(ModItems.WOLFHEART_BELT.get());
            	output.m_246326_(ModItems.WOLFHEART_BODY.get());
            	output.m_246326_(ModItems.WOLFHEART_BOOTS.get());
            	output.m_246326_(ModItems.WOLFHEART_HELM.get());
            	output.m_246326_(ModItems.WOLFHEART_RELIC.get());
            	// The three aura items close the list, and the fire aura item is also the tab
            	// icon.
            	output.m_246326_(ModItems.POISON_AURA_ITEM.get());
            	output.m_246326_(ModItems.FIRE_AURA_ITEM.get());
            	output.m_246326_(ModItems.ICE_AURA_ITEM.get());
        	}).m_257652_());

    /**
     * Attaches the deferred register to the given bus. Until this runs, no tab is registered and
     * RPG_SET_TAB cannot be resolved.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
