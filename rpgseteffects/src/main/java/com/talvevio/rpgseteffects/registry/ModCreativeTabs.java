/*
 * Registers one creative-mode inventory tab for the rpgseteffects mod and fills it with the mod's
 * items. The tab is declared through a DeferredRegister, so its builder supplier only runs once
 * Forge fires the registry event, after register has attached the register to the mod event bus.
 * Items are read from ModItems registry objects inside lambdas, so they are resolved when the tab
 * is built and not when this class loads.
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
	 * Entries added here are only recorded at this point, under the rpgseteffects namespace. They
	 * become real tabs once register(IEventBus) has been called and the registry event fires.
	 */
	public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister
			.create(Registries.f_279569_, "rpgseteffects");

	/**
	 * The full id is rpgseteffects:rpgset_tab. The supplier builds the tab with three parts: the
	 * ALTHARION_ARTIFACT stack as its icon, a title from the creativetab.rpgseteffects translation
	 * key, and a lambda that fills in the contents. RegistryObject.get() on this field only
	 * resolves after registration.
	 */
	public static final RegistryObject<CreativeModeTab> RPG_SET_TAB = CREATIVE_MODE_TABS.register("rpgset_tab",
			() -> CreativeModeTab.builder().m_257737_(() -> new ItemStack(ModItems.ALTHARION_ARTIFACT.get()))
					.m_257941_(Component.m_237115_("creativetab.rpgseteffects")).m_257501_((parms, output) -> {
						// Items show in the tab in the order they are added, so these lines set
						// the layout. Each get() needs its item to be registered already. That
						// holds because this lambda runs when the tab's contents are built, after
						// item registration.
						output.m_246326_(ModItems.MAGIC_LEATHER.get());
						output.m_246326_(ModItems.FRAGMENT_CORE.get());
						output.m_246326_(ModItems.SET_CORE.get());
						output.m_246326_(ModItems.NEBULA_ESSENCE.get());

						// The two commander hearts and the smithing template form a block between
						// the crafting materials and the relics.
						output.m_246326_(ModItems.COMMANDER_HEART_DEAD.get());
						output.m_246326_(ModItems.COMMANDER_HEART_LIVING.get());
						output.m_246326_(ModItems.OVERCHARGED_SMITHING_TEMPLATE.get());

						// The pouch, charm, lens and every relic come next, one entry each.
						output.m_246326_(ModItems.ARTIFACT_PIECE_POUCH.get());
						output.m_246326_(ModItems.BUILDERS_FLIGHT_CHARM.get());
						output.m_246326_(ModItems.SPECTER_LENS.get());
						output.m_246326_(ModItems.WITHER_IMMUNITY_RELIC.get());
						output.m_246326_(ModItems.POISON_IMMUNITY_RELIC.get());
						output.m_246326_(ModItems.FIRE_IMMUNITY_RELIC.get());
						output.m_246326_(ModItems.MAGMA_WALKER_RELIC.get());
						output.m_246326_(ModItems.FROST_WALKER_RELIC.get());
						output.m_246326_(ModItems.VAMPIRIC_RELIC.get());
						output.m_246326_(ModItems.SWIFT_STRIKE_RELIC.get());
						output.m_246326_(ModItems.BRUTAL_FIST_RELIC.get());
						output.m_246326_(ModItems.LETHAL_CRIT_RELIC.get());
						output.m_246326_(ModItems.DEADLY_LUCK_RELIC.get());
						output.m_246326_(ModItems.MIRRORSPITE_RELIC.get());
						output.m_246326_(ModItems.SWIFT_BOOTS_RELIC.get());
						output.m_246326_(ModItems.FEATHERFALL_RELIC.get());
						output.m_246326_(ModItems.MULTI_JUMP_RELIC.get());
						output.m_246326_(ModItems.VENOM_RELIC.get());
						output.m_246326_(ModItems.EARTHSHAPER_RELIC.get());
						output.m_246326_(ModItems.AURIC_WARD_RELIC.get());
						output.m_246326_(ModItems.ANCESTRAL_WIND_RELIC.get());
						output.m_246326_(ModItems.SOULTHIEF_RELIC.get());
						output.m_246326_(ModItems.BLIGHTWAKE_RELIC.get());
						output.m_246326_(ModItems.RADIANT_BURDEN_RELIC.get());
						output.m_246326_(ModItems.MALICEBRAND_RELIC.get());
						output.m_246326_(ModItems.BRAMBLEGUARD_RELIC.get());
						output.m_246326_(ModItems.BEASTHEART_RELIC.get());
						output.m_246326_(ModItems.EMBER_RELIC.get());
						output.m_246326_(ModItems.FROST_RELIC.get());
						output.m_246326_(ModItems.DECAY_RELIC.get());

						// Each artifact is followed directly by its awakening form, so every pair
						// stays next to each other in the tab. A new artifact should add both
						// lines together to keep that pattern.
						output.m_246326_(ModItems.ALTHARION_ARTIFACT.get());
						output.m_246326_(ModItems.ALTHARION_AWAKENING_ARTIFACT.get());

						output.m_246326_(ModItems.BLOOD_FURY_ARTIFACT.get());
						output.m_246326_(ModItems.BLOOD_FURY_AWAKENING_ARTIFACT.get());

						output.m_246326_(ModItems.SANCTUM_ARTIFACT.get());
						output.m_246326_(ModItems.SANCTUM_AWAKENING_ARTIFACT.get());

						output.m_246326_(ModItems.SHADOW_HUNTER_ARTIFACT.get());
						output.m_246326_(ModItems.SHADOW_HUNTER_AWAKENING_ARTIFACT.get());

						output.m_246326_(ModItems.MOONPIERCER_ARTIFACT.get());
						output.m_246326_(ModItems.MOONPIERCER_AWAKENING_ARTIFACT.get());

						output.m_246326_(ModItems.STORMPIERCER_ARTIFACT.get());
						output.m_246326_(ModItems.STORMPIERCER_AWAKENING_ARTIFACT.get());

						output.m_246326_(ModItems.IGNISPHERE_ARTIFACT.get());
						output.m_246326_(ModItems.IGNISPHERE_AWAKENING_ARTIFACT.get());

						output.m_246326_(ModItems.HELLBRAND_ARTIFACT.get());
						output.m_246326_(ModItems.HELLBRAND_AWAKENING_ARTIFACT.get());

						output.m_246326_(ModItems.WOLFHEART_ARTIFACT.get());
						output.m_246326_(ModItems.WOLFHEART_AWAKENING_ARTIFACT.get());

						output.m_246326_(ModItems.HEXWEAVER_ARTIFACT.get());
						output.m_246326_(ModItems.HEXWEAVER_AWAKENING_ARTIFACT.get());

						output.m_246326_(ModItems.VAELKHOR_ARTIFACT.get());
						output.m_246326_(ModItems.VAELKHOR_AWAKENING_ARTIFACT.get());

						output.m_246326_(ModItems.BLADE_DANCER_ARTIFACT.get());
						output.m_246326_(ModItems.BLADE_DANCER_AWAKENING_ARTIFACT.get());

						output.m_246326_(ModItems.CHRONOREND_ARTIFACT.get());
						output.m_246326_(ModItems.CHRONOREND_AWAKENING_ARTIFACT.get());

						output.m_246326_(ModItems.PHOENIX_ARTIFACT.get());
						output.m_246326_(ModItems.PHOENIX_AWAKENING_ARTIFACT.get());

						output.m_246326_(ModItems.WARPATH_ARTIFACT.get());
						output.m_246326_(ModItems.WARPATH_AWAKENING_ARTIFACT.get());

						output.m_246326_(ModItems.HUNTERS_GAZE_ARTIFACT.get());
						output.m_246326_(ModItems.HUNTERS_GAZE_AWAKENING_ARTIFACT.get());
					})

					.m_257652_());

	/**
	 * Call this with the mod event bus during mod setup. Without it the tab is never registered,
	 * and RPG_SET_TAB.get() cannot resolve.
	 */
	public static void register(IEventBus eventBus) {
		CREATIVE_MODE_TABS.register(eventBus);
	}
}
