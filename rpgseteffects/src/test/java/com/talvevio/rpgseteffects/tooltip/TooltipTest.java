/*
 * Tests the tooltips built for the mod's artifacts and relics: the set count with its piece
 * thresholds and colours, the effect descriptions that Shift reveals, the relic lines, the slot
 * line, and the rendered header with its border and background colours. It also covers the config
 * switches, the auto-disable that applies while a listed tooltip mod is loaded, and hovering a set
 * slot on a screen. Each test first starts a Game and logs in a player, because tooltip() reads
 * the lines through the client player. The shift key, config values and fake-loaded mods are
 * static and shared between tests, so every test that changes them restores them in a finally
 * block.
 */
package com.talvevio.rpgseteffects.tooltip;

import static com.talvevio.rpgseteffects.SetSlots.*;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.InputConstants;
import com.talvevio.rpgseteffects.client.tooltip.ClientRPGSetHeaderComponent;
import com.talvevio.rpgseteffects.client.tooltip.RPGSetTooltipHeaderData;
import com.talvevio.rpgseteffects.config.RPGSetEffectsConfig;
import com.talvevio.rpgseteffects.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Set and relic tooltip lines, the slot line, the custom header and colours and their compatibility switch. */
class TooltipTest {

    private static Minecraft mc() {
        return Minecraft.getInstance();
    }



    /**
     * Builds a fresh stack of the item and asks for its lines through the client player with the
     * default flag. The set lines depend on what that player has equipped: two equipped artifacts
     * give "(2/6)".
     */
    static List<Component> tooltip(Item item) {
        return new ItemStack(item).m_41651_(mc().f_91074_, TooltipFlag.Default.f_256752_);
    }

    /**
     * Keeps only the text and drops the styles, so colours have to be checked on the Component
     * with colour().
     */
    static List<String> text(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    /**
     * Matches the whole text exactly, leading spaces included: "   +5% Life on Hit" needs its
     * three spaces. On a miss it fails with every built line in the message.
     */
    private static Component line(List<Component> lines, String text) {
        return lines.stream().filter(c -> c.getString().equals(text)).findFirst()
                .orElseThrow(() -> new AssertionError("no line '" + text + "' in " + text(lines)));
    }

    private static TextColor colour(Component c) {
        return c.m_7383_().m_131135_();
    }

    /**
     * Uses a new GuiGraphics on each call so earlier draws don't pile up in its tooltips list, and
     * requires exactly one recorded tooltip.
     */
    private static GuiGraphics.RenderedTooltip render(Item item) {
        GuiGraphics g = new GuiGraphics(mc());
        g.renderTooltip(mc().f_91062_, new ItemStack(item), 10, 10);
        assertEquals(1, g.tooltips.size());
        return g.tooltips.get(0);
    }

    @Test
    void artifactTooltipCountsTheClientSetSlotsAndShiftShowsEffectDescriptions() {
        Game game = Game.start();
        ServerPlayer sp = game.login("Steve");
        equip(sp, ModItems.ALTHARION_ARTIFACT.get(), ModItems.ALTHARION_ARTIFACT.get());

        List<Component> lines = tooltip(ModItems.ALTHARION_ARTIFACT.get());
        line(lines, "Altharion Set (2/6)");
        // With two of six pieces equipped, the (2) threshold is reached and shows green, while the
        // (4) threshold is not and shows dark gray.
        assertEquals(TextColor.m_131270_(ChatFormatting.GREEN), colour(line(lines, "(2) Piece:")));
        line(lines, "   +5% Life on Hit");
        assertEquals(TextColor.m_131270_(ChatFormatting.DARK_GRAY), colour(line(lines, "(4) Piece:")));
        // Without Shift, the effect name ends in "[Shift]" and its description is left out.
        line(lines, "   Blessing of the Goddess III [Shift]");
        assertFalse(text(lines).contains("     Heals and protects you and nearby allies."));

        InputConstants.setKeyDown(InputConstants.KEY_LSHIFT, true);
        try {
            List<String> shifted = text(tooltip(ModItems.ALTHARION_ARTIFACT.get()));
            // With Shift held, the name ends in ":" and the description follows on the next line,
            // indented five spaces. The check is i > 0 rather than i >= 0 because index 0 is the
            // item name.
            int i = shifted.indexOf("   Blessing of the Goddess III:");
            assertTrue(i > 0, shifted.toString());
            assertEquals("     Heals and protects you and nearby allies.", shifted.get(i + 1));
        } finally {
            InputConstants.setKeyDown(InputConstants.KEY_LSHIFT, false);
        }
    }

    @Test
    void relicTooltipShowsItsLines() {
        Game game = Game.start();
        game.login("Steve");
        List<String> lines = text(tooltip(ModItems.EARTHSHAPER_RELIC.get()));
        // Checks the whole list, order and blank separator lines included.
        assertEquals(List.of("Earthshaper Relic", "Relic Slot", "", "+30% Tool Mining Speed", "", "Mine faster with any tool."), lines);
    }

    @Test
    void slotLineSitsUnderTheNameOfArtifactsAndRelicsOnly() {
        Game game = Game.start();
        game.login("Steve");
        List<Component> artifact = tooltip(ModItems.ALTHARION_ARTIFACT.get());
        // Indices 1 and 2 are the two lines right after the name: the slot line and a blank line.
        assertEquals(List.of("Artifact Slot", ""), text(artifact.subList(1, 3)));
        assertEquals(TextColor.m_131270_(ChatFormatting.GRAY), colour(artifact.get(1)));
        assertEquals(List.of("Relic Slot", ""), text(tooltip(ModItems.SPECTER_LENS.get()).subList(1, 3)));
        List<String> sword = text(tooltip(Items.f_42383_));
        assertFalse(sword.contains("Artifact Slot") || sword.contains("Relic Slot"), sword.toString());
    }

    @Test
    void headerAndColoursAppearOnlyWhenEnabled() {
        Game game = Game.start();
        game.login("Steve");
        GuiGraphics.RenderedTooltip relic = render(ModItems.EARTHSHAPER_RELIC.get());
        // Element 0 is a right (header data) instead of a left (plain text) when the custom header
        // is on.
        RPGSetTooltipHeaderData header = (RPGSetTooltipHeaderData) relic.elements().get(0).right().orElseThrow();
        assertTrue(header.relic());
        assertEquals("Earthshaper Relic", header.title().getString());
        assertEquals("Relic Charm", header.subtype().getString());
        // The title colour is a plain RGB value with no alpha, unlike the ARGB border and
        // background colours below.
        assertEquals(0xD7B24A, colour(header.title()).m_131265_());
        assertInstanceOf(ClientRPGSetHeaderComponent.class, relic.components().get(0));
        // The header is drawn wider than the bare title text.
        assertTrue(relic.components().get(0).m_142069_(mc().f_91062_) > mc().f_91062_.width("Earthshaper Relic"));
        assertEquals("Relic Slot", relic.lines().get(0)); // the name line is replaced
        assertEquals(0xFFFFD34D, relic.borderStart());
        assertEquals(0xF02A1B06, relic.backgroundStart());

        GuiGraphics.RenderedTooltip artifact = render(ModItems.ALTHARION_ARTIFACT.get());
        RPGSetTooltipHeaderData artifactHeader = (RPGSetTooltipHeaderData) artifact.elements().get(0).right().orElseThrow();
        assertFalse(artifactHeader.relic());
        assertEquals("Set Artifact", artifactHeader.subtype().getString());
        assertEquals(0xFF58FF8A, artifact.borderStart());
        assertEquals(0xF0081A10, artifact.backgroundStart());

        GuiGraphics.RenderedTooltip sword = render(Items.f_42383_);
        assertTrue(sword.elements().get(0).left().isPresent());
        assertEquals(GuiGraphics.DEFAULT_BORDER_START, sword.borderStart());

        // Turns both switches off so the relic and the artifact fall back to the plain tooltip.
        // The finally block restores them because the config values are static.
        RPGSetEffectsConfig.ENABLE_CUSTOM_TOOLTIP_HEADER.set(false);
        RPGSetEffectsConfig.ENABLE_CUSTOM_TOOLTIP_COLORS.set(false);
        try {
            assertPlain(render(ModItems.EARTHSHAPER_RELIC.get()), "Earthshaper Relic");
            assertPlain(render(ModItems.ALTHARION_ARTIFACT.get()), "Altharion Artifact");
        } finally {
            RPGSetEffectsConfig.ENABLE_CUSTOM_TOOLTIP_HEADER.set(true);
            RPGSetEffectsConfig.ENABLE_CUSTOM_TOOLTIP_COLORS.set(true);
        }
    }

    /** No header component (the name stays the first line) and the default colours. */
    private static void assertPlain(GuiGraphics.RenderedTooltip t, String name) {
        // Every element is plain text, so no header is present.
        assertTrue(t.elements().stream().allMatch(e -> e.left().isPresent()));
        assertEquals(name, t.lines().get(0));
        assertEquals(GuiGraphics.DEFAULT_BACKGROUND, t.backgroundStart());
        assertEquals(GuiGraphics.DEFAULT_BORDER_START, t.borderStart());
    }

    private static boolean custom(GuiGraphics.RenderedTooltip t) {
        // Also checks the border against the relic's colour, so this helper only fits relic
        // tooltips: the artifact border is 0xFF58FF8A.
        return t.elements().get(0).right().isPresent() && t.borderStart() == 0xFFFFD34D;
    }

    @Test
    void autoDisableTurnsHeaderAndColoursOffOnlyWhileAListedModIsLoaded() {
        Game game = Game.start();
        game.login("Steve");
        RPGSetEffectsConfig.EXTERNAL_TOOLTIP_MODS.set(List.of("legendarytooltips"));
        try {
            // Listing the mod alone changes nothing while it is not loaded.
            assertTrue(custom(render(ModItems.EARTHSHAPER_RELIC.get())));
            ModList.get().setFakeLoaded("legendarytooltips", true);
            assertPlain(render(ModItems.EARTHSHAPER_RELIC.get()), "Earthshaper Relic");

            RPGSetEffectsConfig.AUTO_DISABLE_CUSTOM_TOOLTIP_HEADER_WITH_TOOLTIP_MODS.set(false);
            RPGSetEffectsConfig.AUTO_DISABLE_CUSTOM_TOOLTIP_COLORS_WITH_TOOLTIP_MODS.set(false);
            // With both auto-disable switches off, the header and colours come back even though
            // the listed mod is still loaded.
            assertTrue(custom(render(ModItems.EARTHSHAPER_RELIC.get())));
        } finally {
            ModList.get().setFakeLoaded("legendarytooltips", false);
            RPGSetEffectsConfig.AUTO_DISABLE_CUSTOM_TOOLTIP_HEADER_WITH_TOOLTIP_MODS.set(true);
            RPGSetEffectsConfig.AUTO_DISABLE_CUSTOM_TOOLTIP_COLORS_WITH_TOOLTIP_MODS.set(true);
            RPGSetEffectsConfig.EXTERNAL_TOOLTIP_MODS.set(List.of());
        }
    }

    @Test
    void hoveringASetSlotShowsTheItemTooltip() {
        Game game = Game.start();
        ServerPlayer sp = game.login("Steve");
        equip(sp, ModItems.ALTHARION_ARTIFACT.get());
        // The key press followed by a tick lets the screen that screen() returns be rendered at a
        // slot's point.
        mc().pressKey(InputConstants.KEY_J);
        game.tick();
        int[] at = screen().slotPoint(0);
        GuiGraphics g = mc().render(at[0], at[1]);
        assertEquals(1, g.tooltips.size());
        GuiGraphics.RenderedTooltip hovered = g.tooltips.get(0);
        assertSame(ModItems.ALTHARION_ARTIFACT.get(), hovered.stack().m_41720_()); // drawn for its stack: header and colours
        assertEquals("Altharion Artifact", ((RPGSetTooltipHeaderData) hovered.elements().get(0).right().orElseThrow()).title().getString());
        assertEquals(0xFF58FF8A, hovered.borderStart());
        List<String> lines = hovered.lines();
        assertEquals("Artifact Slot", lines.get(0));
        // Only one artifact is equipped, so the count is 1/6.
        assertTrue(lines.contains("Altharion Set (1/6)"), lines.toString());

        at = screen().slotPoint(1); // an empty set slot: no tooltip
        assertTrue(mc().render(at[0], at[1]).tooltips.isEmpty());
    }
}
