// Stand-in for the app's drawing engine: a timer on the main looper.
package timing;

import android.os.Handler;
import android.os.Looper;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;

public class Timer {
    public final Signal<Event> onTick = new Signal<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private long delay;

    public Timer(long delayMs) {
        delay = delayMs;
    }

    public void setDelay(long ms) { delay = ms; }

    public void start() {
        stop();
        handler.postDelayed(tick, delay);
    }

    public void stop() { handler.removeCallbacks(tick); }

    private void tick() {
        handler.postDelayed(tick, delay);
        onTick.dispatch(new Event());
    }
}
