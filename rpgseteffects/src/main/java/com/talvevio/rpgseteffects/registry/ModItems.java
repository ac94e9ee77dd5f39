/*
 * Declares every item of the "rpgseteffects" namespace as a deferred registration. Each static
 * field pairs a registry name with a supplier, and the DeferredRegister ITEMS holds those
 * suppliers until register(IEventBus) attaches it to the mod event bus. The suppliers run only
 * when Forge fires the item registration event, so the relic, artifact and material factories are
 * invoked then rather than at class load, and each RegistryObject resolves to its item only after
 * that. Relic classes receive Rarity.RARE, artifact sets and their awakening variants Rarity.EPIC,
 * and material items build their Item.Properties inline.
 */
package com.talvevio.rpgseteffects.registry;

import com.talvevio.rpgseteffects.items.ArtifactPiecePouch;
import com.talvevio.rpgseteffects.items.CommanderHeartDead;
import com.talvevio.rpgseteffects.items.CommanderHeartLiving;
import com.talvevio.rpgseteffects.items.FragmentCore;
import com.talvevio.rpgseteffects.items.MagicLeather;
import com.talvevio.rpgseteffects.items.NebulaEssence;
import com.talvevio.rpgseteffects.items.OverchargedSmithingTemplate;
import com.talvevio.rpgseteffects.items.SetCore;
import com.talvevio.rpgseteffects.sets.artifact.AltharionSet;
import com.talvevio.rpgseteffects.sets.artifact.BladeDancerSet;
import com.talvevio.rpgseteffects.sets.artifact.BloodFurySet;
import com.talvevio.rpgseteffects.sets.artifact.ChronorendSet;
import com.talvevio.rpgseteffects.sets.artifact.HellbrandSet;
import com.talvevio.rpgseteffects.sets.artifact.HexweaverSet;
import com.talvevio.rpgseteffects.sets.artifact.HuntersGazeSet;
import com.talvevio.rpgseteffects.sets.artifact.IgnisphereSet;
import com.talvevio.rpgseteffects.sets.artifact.MoonpiercerSet;
import com.talvevio.rpgseteffects.sets.artifact.PhoenixSet;
import com.talvevio.rpgseteffects.sets.artifact.SanctumSet;
import com.talvevio.rpgseteffects.sets.artifact.ShadowHunterSet;
import com.talvevio.rpgseteffects.sets.artifact.StormpiercerSet;
import com.talvevio.rpgseteffects.sets.artifact.VaelkhorSet;
import com.talvevio.rpgseteffects.sets.artifact.WarpathSet;
import com.talvevio.rpgseteffects.sets.artifact.WolfheartSet;
import com.talvevio.rpgseteffects.sets.artifactawaken.AltharionAwakeningSet;
import com.talvevio.rpgseteffects.sets.artifactawaken.BladeDancerAwakeningSet;
import com.talvevio.rpgseteffects.sets.artifactawaken.BloodFuryAwakeningSet;
import com.talvevio.rpgseteffects.sets.artifactawaken.ChronorendAwakeningSet;
import com.talvevio.rpgseteffects.sets.artifactawaken.HellbrandAwakeningSet;
import com.talvevio.rpgseteffects.sets.artifactawaken.HexweaverAwakeningSet;
import com.talvevio.rpgseteffects.sets.artifactawaken.HuntersGazeAwakeningSet;
import com.talvevio.rpgseteffects.sets.artifactawaken.IgnisphereAwakeningSet;
import com.talvevio.rpgseteffects.sets.artifactawaken.MoonpiercerAwakeningSet;
import com.talvevio.rpgseteffects.sets.artifactawaken.PhoenixAwakeningSet;
import com.talvevio.rpgseteffects.sets.artifactawaken.SanctumAwakeningSet;
import com.talvevio.rpgseteffects.sets.artifactawaken.ShadowHunterAwakeningSet;
import com.talvevio.rpgseteffects.sets.artifactawaken.StormpiercerAwakeningSet;
import com.talvevio.rpgseteffects.sets.artifactawaken.VaelkhorAwakeningSet;
import com.talvevio.rpgseteffects.sets.artifactawaken.WarpathAwakeningSet;
import com.talvevio.rpgseteffects.sets.artifactawaken.WolfheartAwakeningSet;
import com.talvevio.rpgseteffects.sets.relics.AncestralWindRelic;
import com.talvevio.rpgseteffects.sets.relics.AuricWardRelic;
import com.talvevio.rpgseteffects.sets.relics.BeastheartRelic;
import com.talvevio.rpgseteffects.sets.relics.BlightwakeRelic;
import com.talvevio.rpgseteffects.sets.relics.BrambleguardRelic;
import com.talvevio.rpgseteffects.sets.relics.BrutalFistRelic;
import com.talvevio.rpgseteffects.sets.relics.BuildersFlight;
import com.talvevio.rpgseteffects.sets.relics.DeadlyLuckRelic;
import com.talvevio.rpgseteffects.sets.relics.DecayRelic;
import com.talvevio.rpgseteffects.sets.relics.EarthshaperRelic;
import com.talvevio.rpgseteffects.sets.relics.EmberRelic;
import com.talvevio.rpgseteffects.sets.relics.FeatherfallRelic;
import com.talvevio.rpgseteffects.sets.relics.FireImmunityRelic;
import com.talvevio.rpgseteffects.sets.relics.FrostRelic;
import com.talvevio.rpgseteffects.sets.relics.FrostWalkerRelic;
import com.talvevio.rpgseteffects.sets.relics.LethalCritRelic;
import com.talvevio.rpgseteffects.sets.relics.MagmaWalkerRelic;
import com.talvevio.rpgseteffects.sets.relics.MalicebrandRelic;
import com.talvevio.rpgseteffects.sets.relics.MirrorspiteRelic;
import com.talvevio.rpgseteffects.sets.relics.MultiJumpRelic;
import com.talvevio.rpgseteffects.sets.relics.PoisonImmunityRelic;
import com.talvevio.rpgseteffects.sets.relics.RadiantBurdenRelic;
import com.talvevio.rpgseteffects.sets.relics.SoulthiefRelic;
import com.talvevio.rpgseteffects.sets.relics.SpecterLens;
import com.talvevio.rpgseteffects.sets.relics.SwiftBootsRelic;
import com.talvevio.rpgseteffects.sets.relics.SwiftStrikeRelic;
import com.talvevio.rpgseteffects.sets.relics.VampiricRelic;
import com.talvevio.rpgseteffects.sets.relics.VenomRelic;
import com.talvevio.rpgseteffects.sets.relics.WitherImmunityRelic;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * The namespace passed here prefixes every registry name below, so "builders_flight_charm"
     * becomes rpgseteffects:builders_flight_charm. ModMenus passes the same literal, so its menus
     * share this namespace.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "rpgseteffects");

    /**
     * Each register call only records a name and a supplier; DeferredRegister rejects a second
     * entry under a name already used, so every new item needs its own lowercase name. The Rarity
     * argument is fixed here, and what the factory does with it is decided in the relic class.
     */
    public static final RegistryObject<Item> BUILDERS_FLIGHT_CHARM = ITEMS.register("builders_flight_charm",
            () -> BuildersFlight.create(Rarity.RARE));
    public static final RegistryObject<Item> SOULTHIEF_RELIC = ITEMS.register("soulthief_relic",
            () -> SoulthiefRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> BLIGHTWAKE_RELIC = ITEMS.register("blightwake_relic",
            () -> BlightwakeRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> RADIANT_BURDEN_RELIC = ITEMS.register("radiant_burden_relic",
            () -> RadiantBurdenRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> MALICEBRAND_RELIC = ITEMS.register("malicebrand_relic",
            () -> MalicebrandRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> BRAMBLEGUARD_RELIC = ITEMS.register("brambleguard_relic",
            () -> BrambleguardRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> BEASTHEART_RELIC = ITEMS.register("beastheart_relic",
            () -> BeastheartRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> MIRRORSPITE_RELIC = ITEMS.register("mirrorspite_relic",
            () -> MirrorspiteRelic.create(Rarity.RARE));
    /**
     * Registry names are literals chosen here, not derived from class names. SpecterLens and
     * BuildersFlight lack the Relic suffix, and the builders entry takes a "_charm" suffix
     * instead, so the Java class name cannot be used to predict an item's id.
     */
    public static final RegistryObject<Item> SPECTER_LENS = ITEMS.register("specter_lens",
            () -> SpecterLens.create(Rarity.RARE));
    public static final RegistryObject<Item> WITHER_IMMUNITY_RELIC = ITEMS.register("wither_immunity_relic",
            () -> WitherImmunityRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> POISON_IMMUNITY_RELIC = ITEMS.register("poison_immunity_relic",
            () -> PoisonImmunityRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> FIRE_IMMUNITY_RELIC = ITEMS.register("fire_immunity_relic",
            () -> FireImmunityRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> MAGMA_WALKER_RELIC = ITEMS.register("magma_walker_relic",
            () -> MagmaWalkerRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> FROST_WALKER_RELIC = ITEMS.register("frost_walker_relic",
            () -> FrostWalkerRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> VENOM_RELIC = ITEMS.register("venom_relic",
            () -> VenomRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> EMBER_RELIC = ITEMS.register("ember_relic",
            () -> EmberRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> FROST_RELIC = ITEMS.register("frost_relic",
            () -> FrostRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> DECAY_RELIC = ITEMS.register("decay_relic",
            () -> DecayRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> VAMPIRIC_RELIC = ITEMS.register("vampiric_relic",
            () -> VampiricRelic.create(Rarity.RARE));

    /**
     * Registered through the same Rarity.RARE factory pattern as the block above; the blank lines
     * only group related entries and have no effect on the registry names.
     */
    public static final RegistryObject<Item> SWIFT_STRIKE_RELIC = ITEMS.register("swift_strike_relic",
            () -> SwiftStrikeRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> BRUTAL_FIST_RELIC = ITEMS.register("brutal_fist_relic",
            () -> BrutalFistRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> LETHAL_CRIT_RELIC = ITEMS.register("lethal_crit_relic",
            () -> LethalCritRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> DEADLY_LUCK_RELIC = ITEMS.register("deadly_luck_relic",
            () -> DeadlyLuckRelic.create(Rarity.RARE));

    /**
     * The registry name literal is what saved worlds, recipes, tags and models refer to, while the
     * field name is only a Java handle. Renaming a field is harmless, but changing the string
     * changes the item's id, so stacks and data saved under the old name would no longer find it.
     */
    public static final RegistryObject<Item> SWIFT_BOOTS_RELIC = ITEMS.register("swift_boots_relic",
            () -> SwiftBootsRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> FEATHERFALL_RELIC = ITEMS.register("featherfall_relic",
            () -> FeatherfallRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> MULTI_JUMP_RELIC = ITEMS.register("multi_jump_relic",
            () -> MultiJumpRelic.create(Rarity.RARE));

    /**
     * This last relic group also passes Rarity.RARE, so each factory imported from the relics
     * package is called with the same rarity argument.
     */
    public static final RegistryObject<Item> EARTHSHAPER_RELIC = ITEMS.register("earthshaper_relic",
            () -> EarthshaperRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> AURIC_WARD_RELIC = ITEMS.register("auric_ward_relic",
            () -> AuricWardRelic.create(Rarity.RARE));
    public static final RegistryObject<Item> ANCESTRAL_WIND_RELIC = ITEMS.register("ancestral_wind_relic",
            () -> AncestralWindRelic.create(Rarity.RARE));

    /**
     * Material items are constructed directly rather than through a static create factory, so
     * their Item.Properties are assembled inside the supplier: each chain passes 64 and then a
     * Rarity, UNCOMMON for these crafting components. Building Properties inside the lambda means
     * each registration run gets its own instance.
     */
    public static final RegistryObject<Item> MAGIC_LEATHER = ITEMS.register("magic_leather",
            () -> new MagicLeather(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> ARTIFACT_PIECE_POUCH = ITEMS.register("artifact_piece_pouch",
            () -> new ArtifactPiecePouch(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> SET_CORE = ITEMS.register("set_core",
            () -> new SetCore(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> FRAGMENT_CORE = ITEMS.register("fragment_core",
            () -> new FragmentCore(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON)));
    /**
     * NebulaEssence receives an unmodified Item.Properties, so unlike its neighbours it gets
     * neither the 64 nor a chained Rarity and keeps the Properties defaults, including COMMON
     * rarity, unless its own class changes them.
     */
    public static final RegistryObject<Item> NEBULA_ESSENCE = ITEMS.register("nebula_essence",
            () -> new NebulaEssence(new Item.Properties()));
    /**
     * The two commander hearts share the same chain and differ in class and rarity: RARE for the
     * dead heart, EPIC for the living one.
     */
    public static final RegistryObject<Item> COMMANDER_HEART_DEAD = ITEMS.register("commander_heart_dead",
            () -> new CommanderHeartDead(new Item.Properties().m_41487_(64).m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> COMMANDER_HEART_LIVING = ITEMS.register("commander_heart_living",
            () -> new CommanderHeartLiving(new Item.Properties().m_41487_(64).m_41497_(Rarity.EPIC)));
    /**
     * The smithing template uses the same chain as the hearts with Rarity.EPIC, the highest rarity
     * passed to any material item here.
     */
    public static final RegistryObject<Item> OVERCHARGED_SMITHING_TEMPLATE = ITEMS.register("overcharged_smithing_template",
            () -> new OverchargedSmithingTemplate(new Item.Properties().m_41487_(64).m_41497_(Rarity.EPIC)));

    /**
     * These String constants are not registered themselves; each holds a set id that the following
     * registry name extends with "_artifact", e.g. ALTHARION "altharion" against
     * "altharion_artifact". The name literal is not built from the constant, so renaming a set
     * means editing both strings to keep them in step.
     */
    public static final String ALTHARION = "altharion";
    /**
     * The supplier defers AltharionSet.create until the registration event, so the set class is
     * not asked to build its item at class load; the same holds for every artifact supplier below.
     */
    public static final RegistryObject<Item> ALTHARION_ARTIFACT = ITEMS.register("altharion_artifact",
            () -> AltharionSet.create(Rarity.EPIC));

    /**
     * Each base set is followed by an awakening variant whose id appends "_awakening" to the base
     * id, e.g. "altharion_awakening", and whose item comes from the matching class in the
     * artifactawaken package, also created with Rarity.EPIC.
     */
    public static final String ALTHARION_AWAKENING = "altharion_awakening";
    public static final RegistryObject<Item> ALTHARION_AWAKENING_ARTIFACT = ITEMS.register("altharion_awakening_artifact",
            () -> AltharionAwakeningSet.create(Rarity.EPIC));

    public static final String BLOOD_FURY = "blood_fury";
    public static final RegistryObject<Item> BLOOD_FURY_ARTIFACT = ITEMS.register("blood_fury_artifact",
            () -> BloodFurySet.create(Rarity.EPIC));

    public static final String BLOOD_FURY_AWAKENING = "blood_fury_awakening";
    public static final RegistryObject<Item> BLOOD_FURY_AWAKENING_ARTIFACT = ITEMS.register("blood_fury_awakening_artifact",
            () -> BloodFuryAwakeningSet.create(Rarity.EPIC));

    public static final String SHADOW_HUNTER = "shadow_hunter";
    public static final RegistryObject<Item> SHADOW_HUNTER_ARTIFACT = ITEMS.register("shadow_hunter_artifact",
            () -> ShadowHunterSet.create(Rarity.EPIC));

    public static final String SHADOW_HUNTER_AWAKENING = "shadow_hunter_awakening";
    public static final RegistryObject<Item> SHADOW_HUNTER_AWAKENING_ARTIFACT = ITEMS.register("shadow_hunter_awakening_artifact",
            () -> ShadowHunterAwakeningSet.create(Rarity.EPIC));

    public static final String SANCTUM = "sanctum";
    public static final RegistryObject<Item> SANCTUM_ARTIFACT = ITEMS.register("sanctum_artifact",
            () -> SanctumSet.create(Rarity.EPIC));

    public static final String SANCTUM_AWAKENING = "sanctum_awakening";
    public static final RegistryObject<Item> SANCTUM_AWAKENING_ARTIFACT = ITEMS.register("sanctum_awakening_artifact",
            () -> SanctumAwakeningSet.create(Rarity.EPIC));

    public static final String HELLBRAND = "hellbrand";
    public static final RegistryObject<Item> HELLBRAND_ARTIFACT = ITEMS.register("hellbrand_artifact",
            () -> HellbrandSet.create(Rarity.EPIC));

    public static final String HELLBRAND_AWAKENING = "hellbrand_awakening";
    public static final RegistryObject<Item> HELLBRAND_AWAKENING_ARTIFACT = ITEMS.register("hellbrand_awakening_artifact",
            () -> HellbrandAwakeningSet.create(Rarity.EPIC));

    public static final String WOLFHEART = "wolfheart";
    public static final RegistryObject<Item> WOLFHEART_ARTIFACT = ITEMS.register("wolfheart_artifact",
            () -> WolfheartSet.create(Rarity.EPIC));

    public static final String WOLFHEART_AWAKENING = "wolfheart_awakening";
    public static final RegistryObject<Item> WOLFHEART_AWAKENING_ARTIFACT = ITEMS.register("wolfheart_awakening_artifact",
            () -> WolfheartAwakeningSet.create(Rarity.EPIC));

    public static final String MOONPIERCER = "moonpiercer";
    public static final RegistryObject<Item> MOONPIERCER_ARTIFACT = ITEMS.register("moonpiercer_artifact",
            () -> MoonpiercerSet.create(Rarity.EPIC));

    public static final String MOONPIERCER_AWAKENING = "moonpiercer_awakening";
    public static final RegistryObject<Item> MOONPIERCER_AWAKENING_ARTIFACT = ITEMS.register("moonpiercer_awakening_artifact",
            () -> MoonpiercerAwakeningSet.create(Rarity.EPIC));

    public static final String STORMPIERCER = "stormpiercer";
    public static final RegistryObject<Item> STORMPIERCER_ARTIFACT = ITEMS.register("stormpiercer_artifact",
            () -> StormpiercerSet.create(Rarity.EPIC));

    public static final String STORMPIERCER_AWAKENING = "stormpiercer_awakening";
    public static final RegistryObject<Item> STORMPIERCER_AWAKENING_ARTIFACT = ITEMS.register("stormpiercer_awakening_artifact",
            () -> StormpiercerAwakeningSet.create(Rarity.EPIC));

    public static final String IGNISPHERE = "ignisphere";
    public static final RegistryObject<Item> IGNISPHERE_ARTIFACT = ITEMS.register("ignisphere_artifact",
            () -> IgnisphereSet.create(Rarity.EPIC));

    public static final String IGNISPHERE_AWAKENING = "ignisphere_awakening";
    public static final RegistryObject<Item> IGNISPHERE_AWAKENING_ARTIFACT = ITEMS.register("ignisphere_awakening_artifact",
            () -> IgnisphereAwakeningSet.create(Rarity.EPIC));

    public static final String HEXWEAVER = "hexweaver";
    public static final RegistryObject<Item> HEXWEAVER_ARTIFACT = ITEMS.register("hexweaver_artifact",
            () -> HexweaverSet.create(Rarity.EPIC));

    public static final String HEXWEAVER_AWAKENING = "hexweaver_awakening";
    public static final RegistryObject<Item> HEXWEAVER_AWAKENING_ARTIFACT = ITEMS.register("hexweaver_awakening_artifact",
            () -> HexweaverAwakeningSet.create(Rarity.EPIC));

    public static final String VAELKHOR = "vaelkhor";
    public static final RegistryObject<Item> VAELKHOR_ARTIFACT = ITEMS.register("vaelkhor_artifact",
            () -> VaelkhorSet.create(Rarity.EPIC));

    public static final String VAELKHOR_AWAKENING = "vaelkhor_awakening";
    public static final RegistryObject<Item> VAELKHOR_AWAKENING_ARTIFACT = ITEMS.register("vaelkhor_awakening_artifact",
            () -> VaelkhorAwakeningSet.create(Rarity.EPIC));

    public static final String BLADE_DANCER = "blade_dancer";
    public static final RegistryObject<Item> BLADE_DANCER_ARTIFACT = ITEMS.register("blade_dancer_artifact",
            () -> BladeDancerSet.create(Rarity.EPIC));

    public static final String BLADE_DANCER_AWAKENING = "blade_dancer_awakening";
    public static final RegistryObject<Item> BLADE_DANCER_AWAKENING_ARTIFACT = ITEMS.register("blade_dancer_awakening_artifact",
            () -> BladeDancerAwakeningSet.create(Rarity.EPIC));

    public static final String CHRONOREND = "chronorend";
    public static final RegistryObject<Item> CHRONOREND_ARTIFACT = ITEMS.register("chronorend_artifact",
            () -> ChronorendSet.create(Rarity.EPIC));

    public static final String CHRONOREND_AWAKENING = "chronorend_awakening";
    public static final RegistryObject<Item> CHRONOREND_AWAKENING_ARTIFACT = ITEMS.register("chronorend_awakening_artifact",
            () -> ChronorendAwakeningSet.create(Rarity.EPIC));

    public static final String PHOENIX = "phoenix";
    public static final RegistryObject<Item> PHOENIX_ARTIFACT = ITEMS.register("phoenix_artifact",
            () -> PhoenixSet.create(Rarity.EPIC));

    public static final String PHOENIX_AWAKENING = "phoenix_awakening";
    public static final RegistryObject<Item> PHOENIX_AWAKENING_ARTIFACT = ITEMS.register("phoenix_awakening_artifact",
            () -> PhoenixAwakeningSet.create(Rarity.EPIC));

    public static final String WARPATH = "warpath";
    public static final RegistryObject<Item> WARPATH_ARTIFACT = ITEMS.register("warpath_artifact",
            () -> WarpathSet.create(Rarity.EPIC));

    public static final String WARPATH_AWAKENING = "warpath_awakening";
    public static final RegistryObject<Item> WARPATH_AWAKENING_ARTIFACT = ITEMS.register("warpath_awakening_artifact",
            () -> WarpathAwakeningSet.create(Rarity.EPIC));

    /**
     * Adding a set follows the same four-field pattern seen for each pair: a base id constant, its
     * "_artifact" registration from the artifact package, an "_awakening" id constant, and its
     * registration from the artifactawaken package, all passing Rarity.EPIC.
     */
    public static final String HUNTERS_GAZE = "hunters_gaze";
    public static final RegistryObject<Item> HUNTERS_GAZE_ARTIFACT = ITEMS.register("hunters_gaze_artifact",
            () -> HuntersGazeSet.create(Rarity.EPIC));

    public static final String HUNTERS_GAZE_AWAKENING = "hunters_gaze_awakening";
    public static final RegistryObject<Item> HUNTERS_GAZE_AWAKENING_ARTIFACT = ITEMS.register("hunters_gaze_awakening_artifact",
            () -> HuntersGazeAwakeningSet.create(Rarity.EPIC));

    /**
     * Attaches ITEMS to the bus so its suppliers run when Forge fires the registration event; that
     * event is posted on the mod event bus, so this call has to happen during mod construction
     * with that bus. Until the event has fired, calling get() on any field above fails because the
     * entry does not yet exist, and DeferredRegister rejects being attached to a bus a second
     * time.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
