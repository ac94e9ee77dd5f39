// Stand-in for Forge's ScreenEvent (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.client.event;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Screen events, fired on the FORGE bus. */
public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    /** A screen is being set up (Minecraft.setScreen, or a resize); listeners may add or remove widgets. */
    public abstract static class Init extends ScreenEvent {
        private final Consumer<GuiEventListener> add;

        protected Init(Screen screen, List<GuiEventListener> list, Consumer<GuiEventListener> add, Consumer<GuiEventListener> remove) {
            super(screen);
            this.add = add;
        }

        /** Adds a widget to the screen (children and, if drawable, renderables). */
        public void addListener(GuiEventListener listener) {
            add.accept(listener);
        }

        /** Before the screen's own init; canceling skips it. */
        @Cancelable
        public static class Pre extends Init {
            public Pre(Screen screen, List<GuiEventListener> list, Consumer<GuiEventListener> add, Consumer<GuiEventListener> remove) {
                super(screen, list, add, remove);
            }
        }

        /** After the screen's own init. */
        public static class Post extends Init {
            public Post(Screen screen, List<GuiEventListener> list, Consumer<GuiEventListener> add, Consumer<GuiEventListener> remove) {
                super(screen, list, add, remove);
            }
        }
    }
}
