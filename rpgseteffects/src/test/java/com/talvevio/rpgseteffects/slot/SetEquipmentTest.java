/*
 * Exercises the set equipment menu end to end with the server player and the client Minecraft
 * instance of one Game: opening it by inventory button and by key, slot filtering and shift-click
 * routing, and what is stored once the menu closes. The server holds the set inventory in a
 * SetEquipmentCapability, and after a close or a lifecycle event the client player's copy is
 * expected to match it. assertKept checks the server slots, the earthshaper modifier and the
 * client copy together across logout, lost capability data, death, respawn and dimension changes.
 * RPGSetSources is expected to label modifiers only for the client player.
 */
package com.talvevio.rpgseteffects.slot;

import static com.talvevio.rpgseteffects.SetSlots.*;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.InputConstants;
import com.talvevio.rpgseteffects.api.RPGSetSources;
import com.talvevio.rpgseteffects.client.gui.SetEquipmentScreen;
import com.talvevio.rpgseteffects.config.RPGSetEffectsConfig;
import com.talvevio.rpgseteffects.network.ModNetwork;
import com.talvevio.rpgseteffects.network.OpenSetMenuPacket;
import com.talvevio.rpgseteffects.network.SyncSetEquipmentPacket;
import com.talvevio.rpgseteffects.registry.ModItems;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentCapability;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentEvents;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentInventory;
import com.talvevio.rpgseteffects.system.slot.SetEquipmentMenu;
import com.talvevio.rpgseteffects.util.RpgSetIds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The set menu opens by button and key, its slots take artifacts/relics, and the set inventory is kept and synced. */
class SetEquipmentTest {
    /** Menu slot ids: 0-5 artifacts, 6-11 relics, 12-38 main inventory, 39-47 hotbar. */

    private static Minecraft mc() {
        return Minecraft.getInstance();
    }


    private static SetEquipmentInventory setInv(Player p) {
        // orElseThrow turns a player without the capability into an IllegalStateException instead
        // of an empty result.
        return p.getCapability(SetEquipmentCapability.CAPABILITY).orElseThrow(IllegalStateException::new).getInventory();
    }

    private static boolean hasEarthshaperBonus(ServerPlayer p) {
        Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("attributecore", "tool_mining_speed"));
        // The relic bonus is detected by its fixed modifier id on attributecore:tool_mining_speed,
        // not by the attribute's value.
        return p.m_21051_(attr).m_22111_(RpgSetIds.EARTHSHAPER_RELIC) != null;
    }

    /** Menu open on both sides with one container id, the client showing the set screen. */
    private static void assertMenuOpen(ServerPlayer sp) {
        assertInstanceOf(SetEquipmentMenu.class, sp.f_36096_);
        assertInstanceOf(SetEquipmentScreen.class, mc().screen);
        assertInstanceOf(SetEquipmentMenu.class, mc().f_91074_.f_36096_);
        // Matching container ids show that client and server have the same menu open; a screen
        // opened only on the client would fail here.
        assertEquals(sp.f_36096_.containerId, mc().f_91074_.f_36096_.containerId);
    }


    @Test
    void buttonAndKeyOpenTheServerMenuAndTheClientScreen() {
        Game game = Game.start();
        ServerPlayer sp = game.login("Steve");
        mc().setScreen(new InventoryScreen(mc().f_91074_));
        InventoryScreen inv = (InventoryScreen) mc().screen;
        assertNotNull(mc().screen.findButton("Sets"));
        // a click where the button sits (guiLeft+139, guiTop+67, 30x12) sends OpenSetMenuPacket
        assertTrue(inv.mouseClicked(inv.getGuiLeft() + 139 + 15, inv.getGuiTop() + 67 + 6, 0));
        // Only the last packet sent is checked, so a further packet sent after OpenSetMenuPacket
        // by the same click would fail this.
        assertInstanceOf(OpenSetMenuPacket.class, ModNetwork.CHANNEL.sent().get(ModNetwork.CHANNEL.sent().size() - 1).message());
        assertMenuOpen(sp);

        screen().onClose();
        // After closing, sp.f_36096_ must be the same object as sp.f_36095_ again, and the client
        // must have no screen.
        assertSame(sp.f_36095_, sp.f_36096_);
        assertNull(mc().screen);
        mc().pressKey(InputConstants.KEY_J);
        // The key press only opens the menu once a tick has run.
        game.tick();
        assertMenuOpen(sp);
        screen().onClose();

        // The config is reset in finally so that later tests see the button even when the
        // assertion fails.
        RPGSetEffectsConfig.SHOW_INVENTORY_BUTTON.set(false);
        try {
            mc().setScreen(new InventoryScreen(mc().f_91074_));
            assertNull(mc().screen.findButton("Sets"));
        } finally {
            RPGSetEffectsConfig.SHOW_INVENTORY_BUTTON.set(true);
        }
    }

    @Test
    void slotsTakeOnlyTheirTagAndShiftClickPlacesByTag() {
        Game game = Game.start();
        ServerPlayer sp = game.login("Steve");
        // Hotbar slots 0 to 3 hold a relic, an artifact, a second relic and an item in neither
        // tag.
        sp.m_150109_().m_6836_(0, new ItemStack(ModItems.EARTHSHAPER_RELIC.get()));
        sp.m_150109_().m_6836_(1, new ItemStack(ModItems.SANCTUM_ARTIFACT.get()));
        sp.m_150109_().m_6836_(2, new ItemStack(ModItems.SPECTER_LENS.get()));
        sp.m_150109_().m_6836_(3, new ItemStack(Items.f_42383_));
        mc().pressKey(InputConstants.KEY_J);
        game.tick();
        SetEquipmentInventory set = setInv(sp);

        screen().clickSlot(HOTBAR, 0, ClickType.PICKUP);
        // The relic stays on the cursor after the refused click, so the next click can still place
        // it.
        screen().clickSlot(0, 0, ClickType.PICKUP); // relic refused by an artifact slot
        assertTrue(set.m_8020_(0).m_41619_());
        screen().clickSlot(6, 0, ClickType.PICKUP); // accepted by a relic slot
        assertSame(ModItems.EARTHSHAPER_RELIC.get(), set.m_8020_(6).m_41720_());
        assertTrue(sp.f_36096_.getCarried().m_41619_());

        screen().clickSlot(HOTBAR + 1, 0, ClickType.QUICK_MOVE); // artifact -> first free artifact slot
        screen().clickSlot(HOTBAR + 2, 0, ClickType.QUICK_MOVE); // relic -> first free relic slot
        screen().clickSlot(HOTBAR + 3, 0, ClickType.QUICK_MOVE); // untagged sword stays
        // Slot 0 is the first free artifact slot; 6 already holds the earthshaper relic, so the
        // lens goes to 7.
        assertSame(ModItems.SANCTUM_ARTIFACT.get(), set.m_8020_(0).m_41720_());
        assertSame(ModItems.SPECTER_LENS.get(), set.m_8020_(7).m_41720_());
        assertSame(Items.f_42383_, sp.m_150109_().m_8020_(3).m_41720_());
        assertTrue(sp.m_150109_().m_8020_(1).m_41619_());

        screen().clickSlot(7, 0, ClickType.QUICK_MOVE); // set slot -> back to the player inventory
        assertTrue(set.m_8020_(7).m_41619_());
        // Only its presence somewhere in slots 0 to 35 is required, not a particular slot.
        assertTrue(IntStream.range(0, 36).anyMatch(i -> sp.m_150109_().m_8020_(i).m_41720_() == ModItems.SPECTER_LENS.get()));
    }

    @Test
    void closingTheMenuStoresTheSlotsInTheCapabilityAndTheClientCopy() {
        Game game = Game.start();
        ServerPlayer sp = game.login("Steve");
        // Clearing the record first means the sync packet found below can only come from this
        // equip.
        ModNetwork.CHANNEL.clearSent();
        equip(sp, ModItems.SANCTUM_ARTIFACT.get(), ModItems.EARTHSHAPER_RELIC.get());

        assertNull(mc().screen);
        SetEquipmentCapability cap = sp.getCapability(SetEquipmentCapability.CAPABILITY).orElseThrow(IllegalStateException::new);
        // Two entries for two equipped pieces in a twelve-slot inventory show that empty slots are
        // not written; 10 is the NBT compound tag type.
        assertEquals(2, cap.serializeNBT().m_128437_("Items", 10).size());
        assertTrue(hasEarthshaperBonus(sp));
        SyncSetEquipmentPacket sync = (SyncSetEquipmentPacket) ModNetwork.CHANNEL.sentTo(sp).stream()
                .filter(m -> m instanceof SyncSetEquipmentPacket).reduce((a, b) -> b).orElseThrow();
        assertEquals(2, sync.getData().m_128437_("Items", 10).size());
        assertSame(ModItems.SANCTUM_ARTIFACT.get(), setInv(mc().f_91074_).m_8020_(0).m_41720_());
        assertSame(ModItems.EARTHSHAPER_RELIC.get(), setInv(mc().f_91074_).m_8020_(6).m_41720_());
    }

    @Test
    void setInventorySurvivesLogoutLoginDeathRespawnAndDimensionChange() {
        Game game = Game.start();
        ServerPlayer sp = game.login("Steve");
        equip(sp, ModItems.SANCTUM_ARTIFACT.get(), ModItems.EARTHSHAPER_RELIC.get());

        game.logout(sp);
        // login returns a new player object, and a tick passes before the checks.
        sp = game.login("Steve");
        game.tick();
        assertKept(sp);
        // an empty capability at login is refilled from the persistent backup taken at logout
        game.logout(sp);
        // Removing ForgeCaps from the saved player data leaves the capability empty at the next
        // login.
        game.playerFile(sp.m_20148_()).m_128473_("ForgeCaps");
        sp = game.login("Steve");
        game.tick();
        assertKept(sp);

        game.kill(sp, null);
        // respawn replaces the player object again, and the pieces must carry over to it.
        sp = game.respawn(sp);
        game.tick();
        assertKept(sp);

        game.changeDimension(sp, Level.f_46429_);
        // Three ticks after each dimension change give the sync time to reach the client copy.
        game.tick(3);
        assertKept(sp);

        // emptied in the End after the last backup: leaving it does not bring the pieces back from that backup
        game.changeDimension(sp, Level.f_46430_);
        game.tick(3);
        // Both pieces are taken out in the other dimension, after the last backup was taken.
        takeOff(sp, 0, 6);
        sp = game.respawn(sp);
        game.tick();
        SetEquipmentInventory emptied = setInv(sp);
        assertTrue(IntStream.range(0, emptied.m_6643_()).allMatch(i -> emptied.m_8020_(i).m_41619_()));
        // The copy into a new local gives the lambda below an effectively final variable.
        ServerPlayer left = sp;
        // Exactly one artifact in the inventory means it is the piece that was taken off, and the
        // backup did not add a second copy.
        assertEquals(1, IntStream.range(0, left.m_150109_().m_6643_())
                .filter(i -> left.m_150109_().m_8020_(i).m_41720_() == ModItems.SANCTUM_ARTIFACT.get()).count());
    }

    @Test
    void piecesMovedWithTheMenuOpenAreKeptOverLogout() {
        Game game = Game.start();
        ServerPlayer sp = game.login("Steve");
        // moveIn leaves the menu open, so the logout below happens before any close would store
        // the slots.
        moveIn(sp, ModItems.SANCTUM_ARTIFACT.get(), ModItems.EARTHSHAPER_RELIC.get());

        game.logout(sp); // the menu is still open
        sp = game.login("Steve");
        game.tick();
        assertKept(sp);
    }

    /** Server set slots, bonus and the client copy all hold the equipped artifact and relic. */
    private static void assertKept(ServerPlayer sp) {
        assertSame(ModItems.SANCTUM_ARTIFACT.get(), setInv(sp).m_8020_(0).m_41720_());
        assertSame(ModItems.EARTHSHAPER_RELIC.get(), setInv(sp).m_8020_(6).m_41720_());
        assertTrue(hasEarthshaperBonus(sp));
        assertSame(ModItems.SANCTUM_ARTIFACT.get(), setInv(mc().f_91074_).m_8020_(0).m_41720_());
        assertSame(ModItems.EARTHSHAPER_RELIC.get(), setInv(mc().f_91074_).m_8020_(6).m_41720_());
    }

    @Test
    void syncOverwritesTheClientCopyWithTheServers() {
        Game game = Game.start();
        ServerPlayer sp = game.login("Steve");
        equip(sp, ModItems.SANCTUM_ARTIFACT.get(), ModItems.EARTHSHAPER_RELIC.get());
        SetEquipmentInventory client = setInv(mc().f_91074_);
        // The client copy is altered in two ways, slot 0 emptied and an extra piece in slot 3, and
        // the sync must undo both.
        client.m_6836_(0, ItemStack.f_41583_);
        client.m_6836_(3, new ItemStack(ModItems.SANCTUM_ARTIFACT.get()));

        SetEquipmentEvents.syncToClient(sp);
        SetEquipmentInventory server = setInv(sp);
        // Every slot up to TOTAL_SLOTS is compared, so an empty slot on one side and a filled one
        // on the other also fails.
        for (int i = 0; i < SetEquipmentInventory.TOTAL_SLOTS; i++) {
            assertTrue(ItemStack.m_41728_(server.m_8020_(i), client.m_8020_(i)), "slot " + i);
        }
    }

    @Test
    void rpgSetSourcesLabelsTheEquippedArtifactAndRelicModifiers() {
        Game game = Game.start();
        ServerPlayer sp = game.login("Steve");
        equip(sp, ModItems.SANCTUM_ARTIFACT.get(), ModItems.SANCTUM_ARTIFACT.get(), ModItems.EARTHSHAPER_RELIC.get());

        Map<UUID, String> sources = new HashMap<>();
        RPGSetSources.extractRPGSources(mc().f_91074_, sources);
        // These labels differ from the API's tier-style labels: here the modifiers are named only
        // as "Set Artifact" and "Relic".
        assertEquals(Map.of(RpgSetIds.SANCTUM_ARMOR, "Set Artifact", RpgSetIds.EARTHSHAPER_RELIC, "Relic"), sources);

        Map<UUID, String> serverSide = new HashMap<>();
        RPGSetSources.extractRPGSources(sp, serverSide);
        // Called with the server player, the same method adds nothing.
        assertTrue(serverSide.isEmpty());
    }
}
