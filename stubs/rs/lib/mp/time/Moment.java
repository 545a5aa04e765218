// Stand-in for the app's drawing engine: the moment shown, live or chosen.
package rs.lib.mp.time;

import java.util.TimeZone;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;

public class Moment {
    public final Signal<Event> onChange = new Signal<>();
    private boolean live = true;
    private long timeMs;

    public boolean isLive() { return live; }

    /** UTC ms. */
    public long getTimeMs() { return live ? System.currentTimeMillis() : timeMs; }

    public long getLocalTimeMs() {
        long t = getTimeMs();
        return t + TimeZone.getDefault().getOffset(t);
    }

    public void setTimeMs(long ms) {
        timeMs = ms;
        live = false;
        onChange.dispatch(new Event());
    }

    public void setLive() {
        live = true;
        onChange.dispatch(new Event());
    }
}
