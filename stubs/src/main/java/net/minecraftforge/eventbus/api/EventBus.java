// Stand-in for Forge 47: the event bus. A handler is a static method taking one event; it gets
// every posted event of its parameter's type or a subtype.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private final List<Method> handlers = new CopyOnWriteArrayList<>();

    /** Registers the class's static @SubscribeEvent methods. */
    public void register(Class<?> subscriber) {
        for (Method m : subscriber.getDeclaredMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1) {
                m.setAccessible(true);
                handlers.add(m);
            }
        }
    }

    public void clear() { handlers.clear(); }

    /** Returns whether the event was cancelled. */
    public boolean post(Event event) {
        // Handlers run in registration order here; Forge orders them by priority first.
        for (Method m : handlers) {
            if (!m.getParameterTypes()[0].isInstance(event)) continue;
            try {
                m.invoke(null, event);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event.isCanceled();
    }
}
