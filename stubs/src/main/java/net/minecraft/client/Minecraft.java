// Stand-in for Minecraft's Minecraft (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.GuiOverlayManager;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

/**
 * The client: its player and level (set by standin.Game), the open screen, options, font and window.
 * The stand-in adds {@link #pressKey(int)} (a key press through the keyboard handler) and {@link #render(int, int)}
 * (one frame: players in the client level, the GUI overlays, then the screen; answers what was drawn).
 */
public class Minecraft {
    private static Minecraft instance;
    private static boolean clientRegistrationsDone;

    /** player */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_;
    /** font */
    public final Font f_91062_ = new Font();
    /** options */
    public final Options f_91066_ = new Options();
    /** The open screen (null: playing). */
    public Screen screen;
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
    public final ForgeGui gui = new ForgeGui();
    private final Window window = new Window();

    private Minecraft() {
    }

    /** getInstance (the first call after the mods loaded also runs the client's mod-bus registrations) */
    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        if (!clientRegistrationsDone && standin.ModLoader.isLoaded()) {
            clientRegistrationsDone = true;
            instance.registerClientExtensions();
        }
        return instance;
    }

    /**
     * As the Forge client starts: key bindings, tooltip component factories and GUI overlays are registered by the
     * mods on their mod buses.
     */
    private void registerClientExtensions() {
        standin.ModLoader.postToModBuses(new RegisterKeyMappingsEvent());
        standin.ModLoader.postToModBuses(new RegisterClientTooltipComponentFactoriesEvent());
        standin.ModLoader.postToModBuses(new RegisterGuiOverlaysEvent());
    }

    public static Minecraft getInstance() {
        return m_91087_();
    }

    public Window getWindow() {
        return window;
    }

    /** setScreen: the old screen is removed, the new one initialised (firing ScreenEvent.Init) at the window size. */
    public void setScreen(Screen next) {
        Screen old = this.screen;
        if (old != null && next != old) old.removed();
        this.screen = next;
        if (next != null) {
            next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** The client's side of a menu closing: back to the inventory menu, no screen. */
    public void clientSideCloseContainer() {
        if (f_91074_ != null) f_91074_.f_36096_ = f_91074_.f_36095_;
        setScreen(null);
    }

    /**
     * Stand-in keyboard handler: a key is pressed (and released). With a screen open the screen gets it; otherwise
     * the key bindings on that key get a click (read by consumeClick on the next client tick).
     */
    public void pressKey(int key) {
        InputConstants.setKeyDown(key, true);
        try {
            if (screen != null) {
                screen.keyPressed(key);
            } else {
                KeyMapping.click(key);
            }
        } finally {
            InputConstants.setKeyDown(key, false);
        }
    }

    /** One frame with the mouse outside the window. */
    public GuiGraphics render() {
        return render(-1, -1);
    }

    /**
     * One frame: the players of the client level (RenderPlayerEvent.Pre, cancelable, then Post), the registered GUI
     * overlays, then the open screen with the mouse at (mouseX, mouseY). Drawing is a no-op; the answer records the
     * players drawn and the tooltips shown.
     */
    public GuiGraphics render(int mouseX, int mouseY) {
        float partialTick = 0.0F;
        GuiGraphics graphics = new GuiGraphics(this);
        if (f_91073_ != null) {
            for (Player p : f_91073_.m_6907_()) {
                if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(p, partialTick))) continue;
                graphics.renderedPlayers.add(p);
                MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(p, partialTick));
            }
        }
        if (f_91074_ != null) {
            for (NamedGuiOverlay overlay : GuiOverlayManager.getOverlays()) {
                overlay.overlay().render(gui, graphics, partialTick, window.getGuiScaledWidth(), window.getGuiScaledHeight());
                graphics.renderedOverlays.add(overlay.id());
            }
        }
        if (screen != null) {
            screen.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
        return graphics;
    }
}
