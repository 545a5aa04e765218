/*
 * Calls its listeners in the order they were added.
 */
package rs.lib.mp.event;

import java.util.ArrayList;
import java.util.List;

public class Signal<T> {
    private final List<EventListener<? super T>> listeners = new ArrayList<>();

    public void add(EventListener<? super T> l) {
        listeners.add(l);
    }

    public void remove(EventListener<? super T> l) {
        listeners.remove(l);
    }

    public void dispatch(T value) {
        // Looping over a copy lets a listener add or remove listeners during a dispatch; such
        // changes take effect from the next dispatch.
        for (EventListener<? super T> l : new ArrayList<>(listeners)) l.onEvent(value);
    }
}
