// Stand-in for the app's widgets: the time bar.
package timebar;

import rs.lib.mp.pixi.Container;
import rs.lib.mp.time.Moment;
import ui.ButtonController;

public class TimeBar extends Container {
    private final TimeScroller scroller = new TimeScroller();
    private final LiveButton liveButton = new LiveButton();
    private final Moment moment;

    public TimeBar(Moment moment) {
        this.moment = moment;
        addChild(scroller);
        addChild(liveButton);
    }

    public TimeScroller getScroller() { return scroller; }
    public LiveButton getLiveButton() { return liveButton; }

    /** User input: the LIVE button is pressed. */
    public void pressLive() { moment.setLive(); }

    public static class LiveButton extends Container {
        private final ButtonController controller = new ButtonController();

        public ButtonController getController() { return controller; }
    }
}
