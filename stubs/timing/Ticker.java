// Stand-in for the app's drawing engine: the frame ticker (16 ms, main looper), running from its creation.
package timing;

import android.os.SystemClock;

public class Ticker extends Timer {
    private long last = SystemClock.uptimeMillis(), deltaTime;

    public Ticker() {
        super(16);
        onTick.add(e -> {
            long now = SystemClock.uptimeMillis();
            deltaTime = now - last;
            last = now;
        });
        start();
    }

    /** Ms since the last tick. */
    public long getDeltaTime() { return deltaTime; }
}
