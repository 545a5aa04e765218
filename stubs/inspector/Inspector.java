// Stand-in for the app's widgets: the weather inspector.
package inspector;

import rs.lib.mp.pixi.Container;

public class Inspector extends Container {
}
