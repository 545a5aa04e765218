// Stand-in for the app's drawing engine: a point.
package rs.lib.mp.pixi;

public class Point {
    public float x, y;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
