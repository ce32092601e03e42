// Stand-in for Fabric API's Event (host class, not part of the mod): listeners in order, called
// through one invoker.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class Event<T> {
    private final Class<T> type;
    private final Function<T[], T> invokerFactory;
    private final List<T> listeners = new ArrayList<>();

    public Event(Class<T> type, Function<T[], T> invokerFactory) {
        this.type = type;
        this.invokerFactory = invokerFactory;
    }

    @SuppressWarnings("unchecked")
    public final T invoker() { return invokerFactory.apply(listeners.toArray((T[]) Array.newInstance(type, 0))); }

    public void register(T listener) { listeners.add(listener); }
}
