// Stand-in for Forge's EventBus (stubs/): the bus behind MinecraftForge.EVENT_BUS and each mod bus.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Single-threaded event bus. Listeners run by priority, then in registration order. A listener for a class also
 * gets its subclasses; a listener declared for {@code Generic<X>} gets only events whose generic type is X.
 * Exceptions thrown by listeners propagate to the poster.
 */
public class EventBus implements IEventBus {
    private final String name;
    private final List<Listener> listeners = new ArrayList<>();
    private long seq;

    public EventBus(String name) {
        this.name = name;
    }

    private static final class Listener {
        final EventPriority priority;
        final boolean receiveCanceled;
        Class<?> eventType;          // null until learned (addListener(Consumer) form)
        final Type genericFilter;    // null = any
        final Consumer<Event> body;
        final long order;
        final Map<Class<?>, Boolean> probed = new HashMap<>();

        Listener(EventPriority priority, boolean receiveCanceled, Class<?> eventType, Type genericFilter,
                 Consumer<Event> body, Object owner, long order) {
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.eventType = eventType;
            this.genericFilter = genericFilter;
            this.body = body;
            this.order = order;
        }
    }

    private void add(EventPriority priority, boolean receiveCanceled, Class<?> type, Type filter,
                     Consumer<Event> body, Object owner) {
        listeners.add(new Listener(priority, receiveCanceled, type, filter, body, owner, seq++));
        listeners.sort(Comparator.<Listener>comparingInt(l -> l.priority.ordinal()).thenComparingLong(l -> l.order));
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        for (Method m : cls.getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null) {
                continue;
            }
            boolean isStatic = Modifier.isStatic(m.getModifiers());
            if (isClass && !isStatic) {
                throw new IllegalArgumentException("Expected @SubscribeEvent method " + m
                        + " to be static because register() was called with a class type.");
            }
            if (!isClass && isStatic) {
                throw new IllegalArgumentException("Expected @SubscribeEvent method " + m
                        + " to NOT be static because register() was called with an instance.");
            }
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation. It has "
                        + params.length + " arguments, but event handler methods require a single argument of type Event.");
            }
            Type filter = null;
            Type declared = m.getGenericParameterTypes()[0];
            if (GenericEvent.class.isAssignableFrom(params[0]) && declared instanceof ParameterizedType pt) {
                Type arg = pt.getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType inner) {
                    arg = inner.getRawType();
                }
                if (arg instanceof Class<?>) {
                    filter = arg;
                }
            }
            m.setAccessible(true);
            Object instance = isClass ? null : target;
            add(sub.priority(), sub.receiveCanceled(), params[0], filter, e -> invoke(m, instance, e), target);
        }
    }

    /**
     * An exception from a listener reaches the poster directly here, whereas Forge's bus first
     * reports it to the bus's exception handler and then rethrows it.
     */
    private static void invoke(Method m, Object instance, Event event) {
        try {
            m.invoke(instance, event);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException re) {
                throw re;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    @SuppressWarnings("unchecked")
    private static Consumer<Event> erase(Consumer<?> consumer) {
        return (Consumer<Event>) consumer;
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
                                              Consumer<T> consumer) {
        // The listener is stored with a null event type, whereas Forge resolves the lambda's event
        // type from its generic signature when addListener is called; here probe() learns the type
        // while events are posted.
        add(priority, receiveCanceled, eventType, null, erase(consumer), consumer);
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners.toArray(new Listener[0])) {
            if (event.isCanceled() && !l.receiveCanceled) {
                continue;
            }
            if (l.genericFilter != null
                    && !(event instanceof GenericEvent<?> ge && l.genericFilter.equals(ge.getGenericType()))) {
                continue;
            }
            if (l.eventType != null) {
                if (l.eventType.isInstance(event)) {
                    l.body.accept(event);
                }
            } else {
                probe(l, event);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    /** addListener(Consumer): the lambda's own cast tells which events it takes; learn the type from the first refusal. */
    private void probe(Listener l, Event event) {
        // A ClassCastException counts as a refusal only when it is thrown at the lambda's own
        // entry cast, and only the first time that event class is seen. The class is then skipped
        // from then on, and the cast message names the type to keep. If the message cannot be
        // parsed, probing goes on for each event class.
        Boolean known = l.probed.get(event.getClass());
        if (Boolean.FALSE.equals(known)) {
            return;
        }
        try {
            l.body.accept(event);
            l.probed.put(event.getClass(), true);
        } catch (ClassCastException ex) {
            StackTraceElement[] st = ex.getStackTrace();
            boolean atEntry = st.length > 0 && (st[0].getClassName().equals(EventBus.class.getName())
                    || st[0].getClassName().contains("$$Lambda"));
            if (!atEntry || known != null) {
                throw ex;
            }
            l.probed.put(event.getClass(), false);
            String msg = String.valueOf(ex.getMessage());
            int i = msg.indexOf(" cannot be cast to class ");
            if (i >= 0) {
                String target = msg.substring(i + " cannot be cast to class ".length()).split("[ (]")[0];
                try {
                    l.eventType = Class.forName(target, false, l.body.getClass().getClassLoader());
                } catch (ClassNotFoundException | LinkageError ignored) {
                    // keep probing per event class
                }
            }
        }
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }
}
