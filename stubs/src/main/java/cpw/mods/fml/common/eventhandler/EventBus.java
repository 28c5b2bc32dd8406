// Stand-in for Minecraft/Forge (FML): calls the registered @SubscribeEvent methods for each posted event.
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private final List<Object> owners = new ArrayList<Object>();
    private final List<Method> handlers = new ArrayList<Method>();

    /** Takes every public @SubscribeEvent method of the object that has one event parameter. */
    public void register(Object target) {
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterTypes().length == 1) {
                owners.add(target);
                handlers.add(method);
            }
        }
    }

    /** Calls each handler that accepts the event, highest priority first; returns whether it was cancelled. */
    public boolean post(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (int index = 0; index < handlers.size(); index++) {
                Method method = handlers.get(index);
                if (method.getAnnotation(SubscribeEvent.class).priority() == priority
                        && method.getParameterTypes()[0].isInstance(event)) {
                    invoke(owners.get(index), method, event);
                }
            }
        }
        return event.isCanceled();
    }

    private static void invoke(Object owner, Method method, Event event) {
        try {
            method.invoke(owner, event);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException(exception);
        } catch (InvocationTargetException exception) {
            Throwable cause = exception.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
