// Stand-in for the app's widgets: a widget with padding.
package ui;

import rs.lib.mp.pixi.Container;

public class Widget extends Container {
    private final Padding padding = new Padding();

    public Padding getPadding() { return padding; }

    public static class Padding {
        public float bottom;

        public float getBottom() { return bottom; }
    }
}
