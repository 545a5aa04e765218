// Stand-in for the app's drawing engine: swipes over the landscape.
package yo.lib.mp.gl.landscape.core;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;
import rs.lib.mp.time.Moment;

public class LandscapeSwipeController {
    public final Signal<Event> onSwipeStart = new Signal<>();
    public final Signal<Event> onSwipeFinish = new Signal<>();
    private final Moment moment;

    public LandscapeSwipeController(Moment moment) {
        this.moment = moment;
    }

    /** User input: a swipe that moves the time by deltaMs. */
    public void swipe(long deltaMs) {
        onSwipeStart.dispatch(new Event());
        moment.setTimeMs(moment.getTimeMs() + deltaMs);
        onSwipeFinish.dispatch(new Event());
    }
}
