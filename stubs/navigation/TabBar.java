// Stand-in for the app's widgets: the tab bar.
package navigation;

import rs.lib.mp.pixi.Container;

public class TabBar extends Container {
}
