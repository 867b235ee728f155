/* Stand-in for the host (Fabric API): an event holding callbacks, with an invoker that calls them in order.
 * A boolean callback that returns false, or one that returns a result other than PASS, ends the call there. */
package net.fabricmc.fabric.api.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.InteractionResult;

public final class Event<T> {
    private final List<T> callbacks = new ArrayList<>();
    private final T invoker;

    @SuppressWarnings("unchecked")
    private Event(Class<T> type) {
        invoker = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            Object result = method.getReturnType() == boolean.class ? Boolean.TRUE
                    : method.getReturnType() == InteractionResult.class ? InteractionResult.PASS : null;
            for (T callback : List.copyOf(callbacks)) {
                try {
                    Object returned = method.invoke(callback, args);
                    if (returned != null && !returned.equals(result)) return returned;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            return result;
        });
    }

    public static <T> Event<T> of(Class<T> type) {
        return new Event<>(type);
    }

    public void register(T callback) {
        callbacks.add(callback);
    }

    public T invoker() {
        return invoker;
    }
}
