// Stand-in for the app's drawing engine: helpers.
package rs.lib.mp.pixi;

public class PixiUtil {
    /** The height of c's rotated box in its parent's space. */
    public static float getHeight(Container c) {
        return (float) (Math.abs(c.getWidth() * Math.sin(c.rotation)) + Math.abs(c.getHeight() * Math.cos(c.rotation)));
    }
}
