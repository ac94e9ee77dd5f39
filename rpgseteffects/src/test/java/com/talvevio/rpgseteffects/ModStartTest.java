/*
 * Checks that the mod's items, creative tab, item tags and config come up once a Game has been
 * started the way Forge starts mods. declaredItems uses reflection on the public static fields of
 * ModItems to find what the code declares. modItems reads what the item registry holds under keys
 * whose m_135827_ is rpgseteffects. The tests compare those two views. The class-level ordering
 * runs the @Order(1) config test before the unannotated tests, because that test needs the config
 * to be still unregistered in this JVM.
 */
package com.talvevio.rpgseteffects;

import static org.junit.jupiter.api.Assertions.*;

import com.talvevio.rpgseteffects.config.RPGSetEffectsConfig;
import com.talvevio.rpgseteffects.registry.ModItems;
import com.talvevio.rpgseteffects.registry.ModTags;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import standin.Game;

/** The mod starts as Forge loads it: items, creative tab, tags and config. (Each test class runs in its own JVM.) */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ModStartTest {

    /** Every RegistryObject that ModItems declares. */
    private static List<RegistryObject<?>> declaredItems() throws IllegalAccessException {
        // getFields returns only public fields, and f.get(null) reads each one as a static field.
        // Fields that are not RegistryObjects, such as constants, are skipped by the pattern
        // match.
        List<RegistryObject<?>> entries = new ArrayList<>();
        for (Field f : ModItems.class.getFields()) {
            if (f.get(null) instanceof RegistryObject<?> ro) entries.add(ro);
        }
        return entries;
    }

    private static Set<Item> modItems() {
        // Counts what was actually registered under the namespace, independent of what ModItems
        // declares, so a stray registration would change the size.
        return ForgeRegistries.ITEMS.getKeys().stream().filter(id -> id.m_135827_().equals("rpgseteffects"))
                .map(ForgeRegistries.ITEMS::getValue).collect(Collectors.toSet());
    }

    @Test
    @Order(1)
    void configFailsBeforeRegistrationThenAnswersDefaults() {
        // The value is read before Game.start has loaded the spec, so the read must throw. This
        // only holds if no earlier test in this JVM has started the game, which is why this test
        // is ordered first.
        assertThrows(IllegalStateException.class, () -> RPGSetEffectsConfig.SHOW_INVENTORY_BUTTON.get());
        Game.start();
        // Once the game has started, the defaults apply: the inventory button is on, the elite
        // cooldown is 90 seconds, and the external tooltip mod list is empty.
        assertTrue(RPGSetEffectsConfig.SHOW_INVENTORY_BUTTON.get());
        assertEquals(90, RPGSetEffectsConfig.ELITE_COOLDOWN_SECONDS.get());
        assertTrue(RPGSetEffectsConfig.EXTERNAL_TOOLTIP_MODS.get().isEmpty());
    }

    @Test
    void itemsRegisterAndTheCreativeTabListsThem() throws IllegalAccessException {
        Game.start();
        assertTrue(ModList.get().isLoaded("rpgseteffects"));
        // There are 69 declared entries, and each must be the same object that the registry
        // returns for its id. The registry count of 69 on the next check then rules out anything
        // extra registered under the namespace.
        assertEquals(69, declaredItems().size());
        for (RegistryObject<?> entry : declaredItems()) {
            assertSame(entry.get(), ForgeRegistries.ITEMS.getValue(entry.getId()), entry.getId().toString());
        }
        assertEquals(69, modItems().size());
        assertEquals(new ResourceLocation("rpgseteffects", "specter_lens"),
                ForgeRegistries.ITEMS.getKey(ModItems.SPECTER_LENS.get()));

        // The tab is looked up by the id rpgset_tab. Its m_40786_ string must read "RPG Set
        // Effects", the item of its m_40787_ must be ALTHARION_ARTIFACT, and the items of
        // m_261235_ must equal the registered set exactly, so every mod item is listed and nothing
        // else.
        CreativeModeTab tab = RegistryManager.ACTIVE.getRegistry(Registries.f_279569_)
                .getValue(new ResourceLocation("rpgseteffects", "rpgset_tab"));
        assertEquals("RPG Set Effects", tab.m_40786_().getString());
        assertSame(ModItems.ALTHARION_ARTIFACT.get(), tab.m_40787_().m_41720_());
        Set<Item> listed = tab.m_261235_().stream().map(ItemStack::m_41720_).collect(Collectors.toSet());
        assertEquals(modItems(), listed);
    }

    @Test
    void tagsHoldExactlyTheArtifactsAndTheRelics() {
        Game.start();
        // Both sets hold the m_135815_ strings of mod items, for example specter_lens, whose fresh
        // stack carries the given tag.
        Set<String> artifacts = modItems().stream().filter(i -> new ItemStack(i).m_204117_(ModTags.Items.ARTIFACTS))
                .map(i -> ForgeRegistries.ITEMS.getKey(i).m_135815_()).collect(Collectors.toSet());
        Set<String> relics = modItems().stream().filter(i -> new ItemStack(i).m_204117_(ModTags.Items.RELICS))
                .map(i -> ForgeRegistries.ITEMS.getKey(i).m_135815_()).collect(Collectors.toSet());
        // There are 32 artifacts, all ending in _artifact. There are 29 relics, all ending in
        // _relic apart from builders_flight_charm and specter_lens.
        assertEquals(32, artifacts.size());
        assertTrue(artifacts.stream().allMatch(id -> id.endsWith("_artifact")), artifacts::toString);
        assertTrue(artifacts.contains("hunters_gaze_awakening_artifact"));
        assertEquals(29, relics.size());
        assertTrue(relics.containsAll(Set.of("builders_flight_charm", "specter_lens", "ancestral_wind_relic")));
        assertTrue(relics.stream().allMatch(id -> id.endsWith("_relic") || id.equals("builders_flight_charm")
                || id.equals("specter_lens")), relics::toString);
        // The artifact piece pouch is a mod item that must stay outside the relics tag.
        assertFalse(new ItemStack(ModItems.ARTIFACT_PIECE_POUCH.get()).m_204117_(ModTags.Items.RELICS));
    }
}
