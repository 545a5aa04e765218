// Stand-in for the app's widgets: the temperature indicator.
package indicator;

import rs.lib.mp.pixi.Container;

public class Indicator extends Container {
}
