/*
 * Checks two loot paths against the mod's item tags: the pools that vanilla chest tables gain once
 * a Game has started, and the artifact piece pouch used from the main hand. Both tests start a
 * fresh Game first. assertRolls samples a table with a seed taken from its id and compares the
 * observed hit rate, item set and items per hit with expectations. The base artifact set is the
 * artifacts tag minus every id containing "awakening", and the same set is expected from chests,
 * from pouch drops and from the pouch's own loot table.
 */
package com.talvevio.rpgseteffects.loot;

import static org.junit.jupiter.api.Assertions.*;

import com.talvevio.rpgseteffects.registry.ModItems;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.DataPacks;
import standin.Game;

/** Artifacts and relics injected into vanilla chests at server start, and the Artifact Piece Pouch's right-click. */
class LootTest {
    /**
     * With p = 0.5 the standard deviation of the hit rate over 4000 rolls is sqrt(0.25 / 4000) ≈
     * 0.008, so the 0.03 tolerance in assertRolls is close to four deviations wide.
     */
    private static final int ROLLS = 4000;

    /**
     * chest("nether_bridge") gives minecraft:chests/nether_bridge, which is the form the start-up
     * test matches with equals against DataPacks.VANILLA_CHEST_TABLES.
     */
    private static ResourceLocation chest(String path) {
        return new ResourceLocation("minecraft", "chests/" + path);
    }

    private static Set<ResourceLocation> baseArtifacts() {
        // Awakening pieces share the artifacts tag, so a substring test on the id's m_135815_
        // value drops them; the start-up test expects 16 ids to remain.
        return DataPacks.itemTag(new ResourceLocation("rpgseteffects", "artifacts")).stream()
                .filter(id -> !id.m_135815_().contains("awakening")).collect(Collectors.toSet());
    }

    private static Set<ResourceLocation> relics() {
        return DataPacks.itemTag(new ResourceLocation("rpgseteffects", "relics"));
    }

    private static ResourceLocation id(ItemStack stack) {
        // Stacks are reduced to registry keys because the tag sets they are compared with hold
        // ids, not items.
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_());
    }

    /** Rolls the table ROLLS times; checks the chance, the items and the number of items per successful roll. */
    private static void assertRolls(ResourceLocation table, double chance, Set<ResourceLocation> items, int maxPerChest) {
        // The table is read from the game's running server, so every caller starts a Game before
        // sampling.
        LootTable loot = Game.current().server().m_278653_().m_278676_(table);
        // A seed taken from the table id fixes each table's sample sequence, so the frequency
        // check gives the same result on every run while different tables still draw different
        // sequences.
        RandomSource random = RandomSource.create(table.hashCode());
        int hits = 0;
        Set<ResourceLocation> seen = new HashSet<>();
        Set<Integer> sizes = new HashSet<>();
        for (int i = 0; i < ROLLS; i++) {
            // An empty list counts as a miss; any other list counts as exactly one hit, however
            // many stacks it holds.
            List<ItemStack> out = loot.getRandomItems(null, random);
            if (out.isEmpty()) continue;
            hits++;
            sizes.add(out.size());
            for (ItemStack s : out) {
                assertEquals(1, s.m_41613_(), table + ": " + s);
                seen.add(id(s));
            }
        }
        // 2000 hits in 4000 rolls give exactly 0.5; for an expected 0.5, any rate from 0.47 to
        // 0.53 passes.
        assertEquals(chance, hits / (double) ROLLS, 0.03, table + " chance");
        // This is equality, not a subset test: every id in the set must turn up at least once in
        // the 4000 rolls, and no other id may appear.
        assertEquals(items, seen, table + " items");
        Set<Integer> expectedSizes = new HashSet<>();
        for (int n = 1; n <= maxPerChest; n++) expectedSizes.add(n);
        // Every size from 1 to maxPerChest must occur and no other, so maxPerChest = 2 needs both
        // one-item and two-item hits; a table that always gave two items would fail.
        assertEquals(expectedSizes, sizes, table + " items per chest");
    }

    private static List<ItemEntity> items(ServerLevel level) {
        return level.entities().stream().filter(e -> e instanceof ItemEntity).map(e -> (ItemEntity) e).toList();
    }

    @Test
    void vanillaChestsGainTheirPoolsAtStartAndOthersAreLeftAlone() {
        Game.start();
        Set<ResourceLocation> base = baseArtifacts();
        // These counts pin the size of both tags, so adding or removing a piece changes what this
        // test expects.
        assertEquals(16, base.size());
        assertEquals(29, relics().size());

        // The LinkedHashMap keeps insertion order, so the end city table is sampled first and the
        // five nether tables follow.
        Map<ResourceLocation, Double> named = new java.util.LinkedHashMap<>();
        named.put(chest("end_city_treasure"), 0.60);
        for (String t : List.of("bastion_treasure", "bastion_hoglin_stable", "bastion_bridge", "bastion_other", "nether_bridge")) {
            named.put(chest(t), 0.50);
        }
        named.forEach((table, chance) -> assertRolls(table, chance, base, 1));
        assertRolls(chest("buried_treasure"), 0.50, relics(), 2);

        for (ResourceLocation table : DataPacks.VANILLA_CHEST_TABLES) {
            // The seven injected tables, six from the map plus buried treasure, must each gain
            // exactly one pool; every other vanilla chest table must have no pools.
            if (named.containsKey(table) || table.equals(chest("buried_treasure"))) {
                assertEquals(1, DataPacks.vanillaTable(table).pools().size(), table + " gains one pool");
            } else {
                assertTrue(DataPacks.vanillaTable(table).pools().isEmpty(), table + " is left alone");
            }
        }
        // A data loading error fails the test even when every roll passed; the supplier builds the
        // message only when the check fails.
        assertTrue(DataPacks.errors().isEmpty(), () -> "data errors: " + DataPacks.errors());
    }

    @Test
    void pouchGivesOneArtifactAndIsUsedUpOrDropsItWhenFull() {
        Game game = Game.start();
        ServerPlayer steve = game.login("Steve");
        // The pattern match yields null when the player's level is not a ServerLevel, and the next
        // assertion turns that into a clear failure.
        ServerLevel level = steve.m_9236_() instanceof ServerLevel sl ? sl : null;
        assertNotNull(level);
        Set<ResourceLocation> base = baseArtifacts();

        // Three pouches are used so that one use can be seen leaving two behind.
        ItemStack pouches = new ItemStack(ModItems.ARTIFACT_PIECE_POUCH.get(), 3);
        steve.setItemInHand(InteractionHand.MAIN_HAND, pouches);
        pouches.m_41682_(level, steve, InteractionHand.MAIN_HAND);
        assertEquals(2, steve.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        // Any stack in the inventory that is neither empty nor a pouch counts as a gain from the
        // use, and exactly one such stack is expected.
        List<ItemStack> gained = steve.m_150109_().items.stream()
                .filter(s -> !s.m_41619_() && s.m_41720_() != ModItems.ARTIFACT_PIECE_POUCH.get()).toList();
        assertEquals(1, gained.size());
        assertEquals(1, gained.get(0).m_41613_());
        assertTrue(base.contains(id(gained.get(0))), "got " + gained);
        assertTrue(level.playedSounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_12019_), "pouch sound");

        // full inventory: the artifact lands in the level as an item entity
        for (int i = 0; i < steve.m_150109_().items.size(); i++) {
            // Every slot except the selected one is filled, and the selected slot still holds the
            // pouches, so the artifact has nowhere to go in the inventory.
            if (i != steve.m_150109_().selected) steve.m_150109_().items.set(i, new ItemStack(Items.f_42383_));
        }
        // The count is taken before the use so that the one extra item entity can be credited to
        // it; the next lines take the last listed entity as that new drop.
        int entitiesBefore = items(level).size();
        steve.m_21120_(InteractionHand.MAIN_HAND).m_41682_(level, steve, InteractionHand.MAIN_HAND);
        assertEquals(1, steve.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        List<ItemEntity> drops = items(level);
        assertEquals(entitiesBefore + 1, drops.size());
        ItemStack dropped = drops.get(drops.size() - 1).getItem();
        assertTrue(base.contains(id(dropped)), "dropped " + dropped);
        assertEquals(1, dropped.m_41613_());

        // every right-click draws one of the 16 base artifacts
        assertRolls(new ResourceLocation("rpgseteffects", "items/artifact_piece_pouch"), 1.0, base, 1);
    }
}
