/*
 * Declares every item in the rpgseteffects namespace through one Forge DeferredRegister and
 * attaches that register to the mod event bus. Each entry pairs a registry name with a supplier.
 * The suppliers run only when Forge fires item registration, so loading this class builds no items
 * and calls no set-class methods. Set pieces and the two relics are SetItemBase instances that
 * receive a tooltip source and an equipped-count function, and every piece of one set draws both
 * from the same set class. The bag, fragment and energy entries use their own item classes and
 * pass only properties. register(bus) must be called during mod construction, before any
 * RegistryObject field is read.
 */
package com.talvevio.rpgseteffects.registry;

import com.talvevio.rpgseteffects.items.AmuletBagItem;
import com.talvevio.rpgseteffects.items.ConcentratedEnergyItem;
import com.talvevio.rpgseteffects.items.SetFragmentItem;
import com.talvevio.rpgseteffects.items.SetItemBase;
import com.talvevio.rpgseteffects.sets.AltharionSet;
import com.talvevio.rpgseteffects.sets.BloodFurySet;
import com.talvevio.rpgseteffects.sets.FireAuraSet;
import com.talvevio.rpgseteffects.sets.HellbrandSet;
import com.talvevio.rpgseteffects.sets.IceAuraSet;
import com.talvevio.rpgseteffects.sets.IgnisphereSet;
import com.talvevio.rpgseteffects.sets.MoonpiercerSet;
import com.talvevio.rpgseteffects.sets.PoisonAuraSet;
import com.talvevio.rpgseteffects.sets.SanctumSet;
import com.talvevio.rpgseteffects.sets.ShadowHunterSet;
import com.talvevio.rpgseteffects.sets.TestBonusSet;
import com.talvevio.rpgseteffects.sets.WolfheartSet;
import com.talvevio.rpgseteffects.sets.relics.BuildersFlight;
import com.talvevio.rpgseteffects.sets.relics.SpecterLens;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static state: the register plus one RegistryObject handle per item. Each handle
 * resolves to its item only after registration has run, and in Forge calling get() on a handle
 * before then fails rather than returning null.
 */
public class ModItems {
    /**
     * The namespace string becomes the first half of every id, so "specter_lens" below is stored
     * as rpgseteffects:specter_lens. Names passed to ITEMS.register must be lowercase
     * resource-location paths and unique within this register, because Forge rejects a second
     * registration under a name already used.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "rpgseteffects");

    // =====================================================
    // Relics and Misc Items
    // =====================================================

    public static final RegistryObject<Item> BUILDERS_FLIGHT_CHARM =
            ITEMS.register("builders_flight_charm",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            (stack, count) -> BuildersFlight.getTooltipLines(stack),
                            entity -> BuildersFlight.isEquipped(entity) ? 1 : 0
                    )
            );

    /**
     * The builders flight charm above turns BuildersFlight.isEquipped into exactly 1 or 0. This
     * relic instead takes its count straight from SpecterLens.getEquippedCount, so whatever number
     * that method reports reaches SetItemBase. Both relics build tooltips with a lambda that
     * passes the stack to the relic class and ignores the count argument. Here m_41487_ gets 1 and
     * m_41497_ gets Rarity.UNCOMMON, the only entry in the file given neither EPIC nor RARE.
     */
    public static final RegistryObject<Item> SPECTER_LENS =
            ITEMS.register("specter_lens",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.UNCOMMON),
                            (stack, count) -> SpecterLens.getTooltipLines(stack),
                            entity -> SpecterLens.getEquippedCount(entity)
                    )
            );

    /**
     * AmuletBagItem is built from properties alone, with 16 passed to m_41487_ and Rarity.EPIC
     * passed to m_41497_. Unlike the SetItemBase entries, no tooltip source or equipped-count
     * function is supplied here.
     */
    public static final RegistryObject<Item> AMULET_BAG =
            ITEMS.register("amulet_bag",
                    () -> new AmuletBagItem(
                            new Item.Properties()
                                    .m_41487_(16)
                                    .m_41497_(Rarity.EPIC)
                    )
            );

    /**
     * m_41487_ receives 64 here, the largest value passed anywhere in this file; the other entries
     * pass 1 or 16. SetFragmentItem is constructed only when the deferred supplier runs during
     * item registration.
     */
    public static final RegistryObject<Item> SET_FRAGMENT =
            ITEMS.register("set_fragment",
                    () -> new SetFragmentItem(
                            new Item.Properties()
                                    .m_41487_(64)
                                    .m_41497_(Rarity.RARE)
                    )
            );

    /**
     * Shares the value 16 with the amulet bag and Rarity.RARE with the set fragment.
     * ConcentratedEnergyItem is constructed only when Forge invokes this supplier.
     */
    public static final RegistryObject<Item> CONCENTRATED_ENERGY =
            ITEMS.register("concentrated_energy",
                    () -> new ConcentratedEnergyItem(
                            new Item.Properties()
                                    .m_41487_(16)
                                    .m_41497_(Rarity.RARE)
                    )
            );

    // =====================================================
    // Test Bonus Set
    // =====================================================

    public static final String TEST_BONUS = "test_bonus";

    /**
     * Opens the four-piece test-bonus block: amulet, belt, body and helm.
     * TestBonusSet.getTooltipLines() is called inside the supplier, once for each piece when that
     * piece is built, and its result goes to SetItemBase. TestBonusSet::getEquippedCount is passed
     * as a method reference rather than a value, so SetItemBase gets a fresh count each time it
     * calls it.
     */
    public static final RegistryObject<Item> TEST_BONUS_AMULET =
            ITEMS.register("test_bonus_amulet",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            TestBonusSet.getTooltipLines(),
                            TestBonusSet::getEquippedCount
                    )
            );

    /**
     * Uses the same counter as the test amulet, so an entity's test-bonus count is the same
     * whichever piece asks. The item is registered as rpgseteffects:test_bonus_belt.
     */
    public static final RegistryObject<Item> TEST_BONUS_BELT =
            ITEMS.register("test_bonus_belt",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            TestBonusSet.getTooltipLines(),
                            TestBonusSet::getEquippedCount
                    )
            );

    /**
     * The registry name shares the "test_bonus" prefix held in TEST_BONUS. The same holds below,
     * where each set piece's name begins with its set's String constant.
     */
    public static final RegistryObject<Item> TEST_BONUS_BODY =
            ITEMS.register("test_bonus_body",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            TestBonusSet.getTooltipLines(),
                            TestBonusSet::getEquippedCount
                    )
            );

    /**
     * The test-bonus block ends here with four entries, two fewer than each named set that
     * follows.
     */
    public static final RegistryObject<Item> TEST_BONUS_HELM =
            ITEMS.register("test_bonus_helm",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            TestBonusSet.getTooltipLines(),
                            TestBonusSet::getEquippedCount
                    )
            );

    // =====================================================
    // Altharion Set
    // =====================================================

    public static final String ALTHARION = "altharion";

    /**
     * Opens the first six-piece block: amulet, belt, body, boots, helm and relic. The same layout
     * repeats for the next seven sets, with only the set class and the names changing. Every piece
     * in a block takes both tooltip and count from one set class, so changing a set's rules means
     * editing that set class rather than these entries.
     */
    public static final RegistryObject<Item> ALTHARION_AMULET =
            ITEMS.register("altharion_amulet",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            AltharionSet.getTooltipLines(),
                            AltharionSet::getEquippedCount
                    )
            );

    /**
     * The supplier builds a new SetItemBase on each call and never returns a shared instance.
     * Forge needs a distinct object for every registry entry, and returning one instance for two
     * names would break that.
     */
    public static final RegistryObject<Item> ALTHARION_BELT =
            ITEMS.register("altharion_belt",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            AltharionSet.getTooltipLines(),
                            AltharionSet::getEquippedCount
                    )
            );

    /**
     * Whichever Altharion item asks, the same AltharionSet::getEquippedCount is called with the
     * entity, so all six Altharion items report one shared count.
     */
    public static final RegistryObject<Item> ALTHARION_BODY =
            ITEMS.register("altharion_body",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            AltharionSet.getTooltipLines(),
                            AltharionSet::getEquippedCount
                    )
            );

    /**
     * Boots appear only in the six-piece sets. The test-bonus block above has no boots entry.
     */
    public static final RegistryObject<Item> ALTHARION_BOOTS =
            ITEMS.register("altharion_boots",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            AltharionSet.getTooltipLines(),
                            AltharionSet::getEquippedCount
                    )
            );

    /**
     * Each entry builds its own new Item.Properties with m_41487_(1) and Rarity.EPIC. Changing
     * these values for one set means editing each of its six entries.
     */
    public static final RegistryObject<Item> ALTHARION_HELM =
            ITEMS.register("altharion_helm",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            AltharionSet.getTooltipLines(),
                            AltharionSet::getEquippedCount
                    )
            );

    /**
     * Although named relic, like the builders flight charm and specter lens, this piece takes
     * tooltip and count from AltharionSet rather than from a class in sets.relics.
     */
    public static final RegistryObject<Item> ALTHARION_RELIC =
            ITEMS.register("altharion_relic",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            AltharionSet.getTooltipLines(),
                            AltharionSet::getEquippedCount
                    )
            );

    // =====================================================
    // Blood Fury Set
    // =====================================================

    public static final String BLOOD_FURY = "blood_fury";

    /**
     * Second six-piece block, wired to BloodFurySet. Each name is the BLOOD_FURY value plus a
     * piece suffix, for example blood_fury + _amulet gives blood_fury_amulet.
     */
    public static final RegistryObject<Item> BLOOD_FURY_AMULET =
            ITEMS.register("blood_fury_amulet",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            BloodFurySet.getTooltipLines(),
                            BloodFurySet::getEquippedCount
                    )
            );

    /**
     * The tooltip value comes from a separate BloodFurySet.getTooltipLines() call made when this
     * belt's supplier runs.
     */
    public static final RegistryObject<Item> BLOOD_FURY_BELT =
            ITEMS.register("blood_fury_belt",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            BloodFurySet.getTooltipLines(),
                            BloodFurySet::getEquippedCount
                    )
            );

    /**
     * Registered as rpgseteffects:blood_fury_body, with the counter shared across all six Blood
     * Fury entries.
     */
    public static final RegistryObject<Item> BLOOD_FURY_BODY =
            ITEMS.register("blood_fury_body",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            BloodFurySet.getTooltipLines(),
                            BloodFurySet::getEquippedCount
                    )
            );

    /**
     * The same deferred construction as the other pieces, so BloodFurySet methods run no earlier
     * than item registration.
     */
    public static final RegistryObject<Item> BLOOD_FURY_BOOTS =
            ITEMS.register("blood_fury_boots",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            BloodFurySet.getTooltipLines(),
                            BloodFurySet::getEquippedCount
                    )
            );

    /**
     * Helm piece. Renaming its registry string would change the stored id and break references
     * that use the old id.
     */
    public static final RegistryObject<Item> BLOOD_FURY_HELM =
            ITEMS.register("blood_fury_helm",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            BloodFurySet.getTooltipLines(),
                            BloodFurySet::getEquippedCount
                    )
            );

    /**
     * Last Blood Fury entry. Its relic slot uses BloodFurySet, not a relic class.
     */
    public static final RegistryObject<Item> BLOOD_FURY_RELIC =
            ITEMS.register("blood_fury_relic",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            BloodFurySet.getTooltipLines(),
                            BloodFurySet::getEquippedCount
                    )
            );

    // =====================================================
    // Shadow Hunter Set
    // =====================================================

    public static final String SHADOW_HUNTER = "shadow_hunter";

    /**
     * Third six-piece block. Every entry passes ShadowHunterSet.getTooltipLines() and
     * ShadowHunterSet::getEquippedCount.
     */
    public static final RegistryObject<Item> SHADOW_HUNTER_AMULET =
            ITEMS.register("shadow_hunter_amulet",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            ShadowHunterSet.getTooltipLines(),
                            ShadowHunterSet::getEquippedCount
                    )
            );

    /**
     * Belt, registered as rpgseteffects:shadow_hunter_belt.
     */
    public static final RegistryObject<Item> SHADOW_HUNTER_BELT =
            ITEMS.register("shadow_hunter_belt",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            ShadowHunterSet.getTooltipLines(),
                            ShadowHunterSet::getEquippedCount
                    )
            );

    /**
     * Shares ShadowHunterSet::getEquippedCount with its five siblings, so the count does not
     * depend on which of them is queried.
     */
    public static final RegistryObject<Item> SHADOW_HUNTER_BODY =
            ITEMS.register("shadow_hunter_body",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            ShadowHunterSet.getTooltipLines(),
                            ShadowHunterSet::getEquippedCount
                    )
            );

    /**
     * Boots piece, built only when the registration event invokes this supplier.
     */
    public static final RegistryObject<Item> SHADOW_HUNTER_BOOTS =
            ITEMS.register("shadow_hunter_boots",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            ShadowHunterSet.getTooltipLines(),
                            ShadowHunterSet::getEquippedCount
                    )
            );

    /**
     * Helm, with stack limit argument 1 and EPIC rarity like every set piece.
     */
    public static final RegistryObject<Item> SHADOW_HUNTER_HELM =
            ITEMS.register("shadow_hunter_helm",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            ShadowHunterSet.getTooltipLines(),
                            ShadowHunterSet::getEquippedCount
                    )
            );

    /**
     * Closes the Shadow Hunter block. The name follows the SHADOW_HUNTER prefix plus _relic.
     */
    public static final RegistryObject<Item> SHADOW_HUNTER_RELIC =
            ITEMS.register("shadow_hunter_relic",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            ShadowHunterSet.getTooltipLines(),
                            ShadowHunterSet::getEquippedCount
                    )
            );

    // =====================================================
    // Sanctum Set
    // =====================================================

    public static final String SANCTUM = "sanctum";

    /**
     * Fourth six-piece block, taking tooltip and count from SanctumSet.
     */
    public static final RegistryObject<Item> SANCTUM_AMULET =
            ITEMS.register("sanctum_amulet",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            SanctumSet.getTooltipLines(),
                            SanctumSet::getEquippedCount
                    )
            );

    /**
     * Registered as rpgseteffects:sanctum_belt.
     */
    public static final RegistryObject<Item> SANCTUM_BELT =
            ITEMS.register("sanctum_belt",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            SanctumSet.getTooltipLines(),
                            SanctumSet::getEquippedCount
                    )
            );

    /**
     * Body piece. SanctumSet.getTooltipLines() runs inside this supplier, not when ModItems loads.
     */
    public static final RegistryObject<Item> SANCTUM_BODY =
            ITEMS.register("sanctum_body",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            SanctumSet.getTooltipLines(),
                            SanctumSet::getEquippedCount
                    )
            );

    /**
     * Boots, counted by the same SanctumSet::getEquippedCount as the other Sanctum pieces.
     */
    public static final RegistryObject<Item> SANCTUM_BOOTS =
            ITEMS.register("sanctum_boots",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            SanctumSet.getTooltipLines(),
                            SanctumSet::getEquippedCount
                    )
            );

    /**
     * Helm piece of the Sanctum block.
     */
    public static final RegistryObject<Item> SANCTUM_HELM =
            ITEMS.register("sanctum_helm",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            SanctumSet.getTooltipLines(),
                            SanctumSet::getEquippedCount
                    )
            );

    /**
     * Sanctum relic, closing the block.
     */
    public static final RegistryObject<Item> SANCTUM_RELIC =
            ITEMS.register("sanctum_relic",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            SanctumSet.getTooltipLines(),
                            SanctumSet::getEquippedCount
                    )
            );

    // =====================================================
    // Hellbrand Set
    // =====================================================

    public static final String HELLBRAND = "hellbrand";

    /**
     * Fifth six-piece block, wired to HellbrandSet for tooltip and count.
     */
    public static final RegistryObject<Item> HELLBRAND_AMULET =
            ITEMS.register("hellbrand_amulet",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            HellbrandSet.getTooltipLines(),
                            HellbrandSet::getEquippedCount
                    )
            );

    /**
     * Registered as rpgseteffects:hellbrand_belt.
     */
    public static final RegistryObject<Item> HELLBRAND_BELT =
            ITEMS.register("hellbrand_belt",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            HellbrandSet.getTooltipLines(),
                            HellbrandSet::getEquippedCount
                    )
            );

    /**
     * Body piece. The tooltip value is fetched from HellbrandSet when this item is built.
     */
    public static final RegistryObject<Item> HELLBRAND_BODY =
            ITEMS.register("hellbrand_body",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            HellbrandSet.getTooltipLines(),
                            HellbrandSet::getEquippedCount
                    )
            );

    /**
     * Boots, sharing the Hellbrand counter.
     */
    public static final RegistryObject<Item> HELLBRAND_BOOTS =
            ITEMS.register("hellbrand_boots",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            HellbrandSet.getTooltipLines(),
                            HellbrandSet::getEquippedCount
                    )
            );

    /**
     * Helm piece of the Hellbrand block.
     */
    public static final RegistryObject<Item> HELLBRAND_HELM =
            ITEMS.register("hellbrand_helm",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            HellbrandSet.getTooltipLines(),
                            HellbrandSet::getEquippedCount
                    )
            );

    /**
     * Hellbrand relic, closing the block.
     */
    public static final RegistryObject<Item> HELLBRAND_RELIC =
            ITEMS.register("hellbrand_relic",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            HellbrandSet.getTooltipLines(),
                            HellbrandSet::getEquippedCount
                    )
            );

    // =====================================================
    // Wolfheart Set
    // =====================================================

    public static final String WOLFHEART = "wolfheart";

    /**
     * Sixth six-piece block, using WolfheartSet.
     */
    public static final RegistryObject<Item> WOLFHEART_AMULET =
            ITEMS.register("wolfheart_amulet",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            WolfheartSet.getTooltipLines(),
                            WolfheartSet::getEquippedCount
                    )
            );

    /**
     * Registered as rpgseteffects:wolfheart_belt.
     */
    public static final RegistryObject<Item> WOLFHEART_BELT =
            ITEMS.register("wolfheart_belt",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            WolfheartSet.getTooltipLines(),
                            WolfheartSet::getEquippedCount
                    )
            );

    /**
     * Body piece, counted by WolfheartSet::getEquippedCount like its siblings.
     */
    public static final RegistryObject<Item> WOLFHEART_BODY =
            ITEMS.register("wolfheart_body",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            WolfheartSet.getTooltipLines(),
                            WolfheartSet::getEquippedCount
                    )
            );

    /**
     * Boots, constructed lazily like every entry here.
     */
    public static final RegistryObject<Item> WOLFHEART_BOOTS =
            ITEMS.register("wolfheart_boots",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            WolfheartSet.getTooltipLines(),
                            WolfheartSet::getEquippedCount
                    )
            );

    /**
     * Helm piece of the Wolfheart block.
     */
    public static final RegistryObject<Item> WOLFHEART_HELM =
            ITEMS.register("wolfheart_helm",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            WolfheartSet.getTooltipLines(),
                            WolfheartSet::getEquippedCount
                    )
            );

    /**
     * Wolfheart relic, closing the block.
     */
    public static final RegistryObject<Item> WOLFHEART_RELIC =
            ITEMS.register("wolfheart_relic",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            WolfheartSet.getTooltipLines(),
                            WolfheartSet::getEquippedCount
                    )
            );

    // =====================================================
    // Moonpiercer Set
    // =====================================================

    public static final String MOONPIERCER = "moonpiercer";

    /**
     * Seventh six-piece block, wired to MoonpiercerSet.
     */
    public static final RegistryObject<Item> MOONPIERCER_AMULET =
            ITEMS.register("moonpiercer_amulet",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            MoonpiercerSet.getTooltipLines(),
                            MoonpiercerSet::getEquippedCount
                    )
            );

    /**
     * Registered as rpgseteffects:moonpiercer_belt.
     */
    public static final RegistryObject<Item> MOONPIERCER_BELT =
            ITEMS.register("moonpiercer_belt",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            MoonpiercerSet.getTooltipLines(),
                            MoonpiercerSet::getEquippedCount
                    )
            );

    /**
     * Body piece. Its tooltip comes from a MoonpiercerSet.getTooltipLines() call made in this
     * supplier.
     */
    public static final RegistryObject<Item> MOONPIERCER_BODY =
            ITEMS.register("moonpiercer_body",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            MoonpiercerSet.getTooltipLines(),
                            MoonpiercerSet::getEquippedCount
                    )
            );

    /**
     * Boots, sharing the Moonpiercer counter.
     */
    public static final RegistryObject<Item> MOONPIERCER_BOOTS =
            ITEMS.register("moonpiercer_boots",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            MoonpiercerSet.getTooltipLines(),
                            MoonpiercerSet::getEquippedCount
                    )
            );

    /**
     * Helm piece of the Moonpiercer block.
     */
    public static final RegistryObject<Item> MOONPIERCER_HELM =
            ITEMS.register("moonpiercer_helm",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            MoonpiercerSet.getTooltipLines(),
                            MoonpiercerSet::getEquippedCount
                    )
            );

    /**
     * Moonpiercer relic, closing the block.
     */
    public static final RegistryObject<Item> MOONPIERCER_RELIC =
            ITEMS.register("moonpiercer_relic",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            MoonpiercerSet.getTooltipLines(),
                            MoonpiercerSet::getEquippedCount
                    )
            );

    // =====================================================
    // Ignisphere Set
    // =====================================================

    public static final String IGNISPHERE = "ignisphere";

    /**
     * Last six-piece block, using IgnisphereSet for tooltip and count.
     */
    public static final RegistryObject<Item> IGNISPHERE_AMULET =
            ITEMS.register("ignisphere_amulet",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            IgnisphereSet.getTooltipLines(),
                            IgnisphereSet::getEquippedCount
                    )
            );

    /**
     * Registered as rpgseteffects:ignisphere_belt.
     */
    public static final RegistryObject<Item> IGNISPHERE_BELT =
            ITEMS.register("ignisphere_belt",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            IgnisphereSet.getTooltipLines(),
                            IgnisphereSet::getEquippedCount
                    )
            );

    /**
     * Body piece, counted by IgnisphereSet::getEquippedCount.
     */
    public static final RegistryObject<Item> IGNISPHERE_BODY =
            ITEMS.register("ignisphere_body",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            IgnisphereSet.getTooltipLines(),
                            IgnisphereSet::getEquippedCount
                    )
            );

    /**
     * Boots of the Ignisphere block.
     */
    public static final RegistryObject<Item> IGNISPHERE_BOOTS =
            ITEMS.register("ignisphere_boots",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            IgnisphereSet.getTooltipLines(),
                            IgnisphereSet::getEquippedCount
                    )
            );

    /**
     * Helm piece of the Ignisphere block.
     */
    public static final RegistryObject<Item> IGNISPHERE_HELM =
            ITEMS.register("ignisphere_helm",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            IgnisphereSet.getTooltipLines(),
                            IgnisphereSet::getEquippedCount
                    )
            );

    /**
     * Ignisphere relic, the last entry in a six-piece block.
     */
    public static final RegistryObject<Item> IGNISPHERE_RELIC =
            ITEMS.register("ignisphere_relic",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            IgnisphereSet.getTooltipLines(),
                            IgnisphereSet::getEquippedCount
                    )
            );

    // =====================================================
    // Aura Items
    // =====================================================

    public static final RegistryObject<Item> POISON_AURA_ITEM =
            ITEMS.register("poison_aura",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            PoisonAuraSet.getTooltipLines(),
                            PoisonAuraSet::getEquippedCount
                    )
            );

    /**
     * Each aura is a single entry outside any multi-piece block, and none has a matching String
     * constant. Its set class still supplies both tooltip and count, the same way as the full
     * sets.
     */
    public static final RegistryObject<Item> FIRE_AURA_ITEM =
            ITEMS.register("fire_aura",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            FireAuraSet.getTooltipLines(),
                            FireAuraSet::getEquippedCount
                    )
            );

    /**
     * The registry name is ice_aura, with no _item suffix even though the field is ICE_AURA_ITEM.
     * Id-based lookups use ice_aura.
     */
    public static final RegistryObject<Item> ICE_AURA_ITEM =
            ITEMS.register("ice_aura",
                    () -> new SetItemBase(
                            new Item.Properties()
                                    .m_41487_(1)
                                    .m_41497_(Rarity.EPIC),
                            IceAuraSet.getTooltipLines(),
                            IceAuraSet::getEquippedCount
                    )
            );

    /**
     * Must be given the mod event bus while the mod is being constructed. DeferredRegister listens
     * there for the item registration event and only then runs the suppliers above.
     */
    public static void register(IEventBus bus) {
        // Forge lets a DeferredRegister attach to only one event bus, so a second call throws.
        ITEMS.register(bus);
    }
}
