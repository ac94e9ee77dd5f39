// Stand-in for Forge's IEventBus (stubs/): only what rpgseteffects calls, not the real class.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its public static @SubscribeEvent methods, any other object its public instance ones. */
    void register(Object target);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer);

    /** Stand-in convenience: listener for one event type (and its subclasses) at NORMAL priority. */
    default <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, eventType, consumer);
    }

    /** Runs the listeners in priority order; true when the event ends up canceled. */
    boolean post(Event event);
}
