/*
 * Checks that, with the property set in the static block before Game.start(), the mod list reports
 * attributecore as missing and every item in the rpgseteffects namespace still gets a non-empty
 * tooltip. The Hellbrand artifact keeps its "(2) Piece:" line, but no line mentions "Crit".
 */
package com.talvevio.rpgseteffects.tooltip;

import static org.junit.jupiter.api.Assertions.*;

import com.talvevio.rpgseteffects.registry.ModItems;

import java.util.List;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Game;

/** AttributeCore is an optional dependency; without it every artifact and relic tooltip still builds. */
class WithoutAttributeCoreTest {
    static {
        System.setProperty("standin.withoutAttributeCore", "true"); // this JVM's mod list lacks AttributeCore
    }

    @Test
    void everyItemTooltipBuildsAndLeavesOutTheMissingEntries() {
        Game game = Game.start();
        game.login("Steve");
        assertFalse(ModList.get().isLoaded("attributecore"));
        // Each failure message is the item id, so a failing assertion names the item whose tooltip
        // came out empty.
        ForgeRegistries.ITEMS.getKeys().stream().filter(id -> id.m_135827_().equals("rpgseteffects"))
                .forEach(id -> assertFalse(TooltipTest.tooltip(ForgeRegistries.ITEMS.getValue(id)).isEmpty(), id.toString()));
        List<String> hellbrand = TooltipTest.text(TooltipTest.tooltip(ModItems.HELLBRAND_ARTIFACT.get()));
        assertTrue(hellbrand.contains("(2) Piece:") && hellbrand.stream().noneMatch(l -> l.contains("Crit")), hellbrand.toString());
    }
}
