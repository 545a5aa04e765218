// Stand-in for the app's widgets: the time scroller.
package timebar;

import rs.lib.mp.pixi.Container;

public class TimeScroller extends Container {
}
