// Stand-in for the app's drawing engine: a display object.
package rs.lib.mp.pixi;

public class Container {
    public Container parent;
    protected float x, y, width, height, pivotX, pivotY, scaleX = 1, scaleY = 1, rotation, alpha = 1;
    private boolean visible = true;
    private String name;

    public float getX() { return x; }
    public void setX(float v) { x = v; }
    public float getY() { return y; }
    public void setY(float v) { y = v; }
    public float getWidth() { return width; }
    public void setWidth(float v) { width = v; }
    public float getHeight() { return height; }
    public void setHeight(float v) { height = v; }
    public float getPivotX() { return pivotX; }
    public void setPivotX(float v) { pivotX = v; }
    public float getPivotY() { return pivotY; }
    public void setPivotY(float v) { pivotY = v; }
    public float getScaleX() { return scaleX; }
    public void setScaleX(float v) { scaleX = v; }
    public float getScaleY() { return scaleY; }
    public void setScaleY(float v) { scaleY = v; }
    public float getScale() { return scaleX; }
    public void setRotation(float radians) { rotation = radians; }
    public float getAlpha() { return alpha; }
    public void setAlpha(float v) { alpha = v; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; }
    public String getName() { return name; }
    public void setName(String v) { name = v; }

    public void addChild(Container c) {
        c.parent = this;
    }

    public void removeChild(Container c) {
        if (c.parent == this) c.parent = null;
    }

    public Container requireParent() {
        if (parent == null) throw new IllegalStateException("No parent: " + this);
        return parent;
    }

    public void validate() { }

    /** From this container's space to the root's; rotation is left out. */
    public void localToGlobal(Point in, Point out) {
        out.x = x + (in.x - pivotX) * scaleX;
        out.y = y + (in.y - pivotY) * scaleY;
        if (parent != null) parent.localToGlobal(out, out);
    }

    public void globalToLocal(Point in, Point out) {
        if (parent != null) parent.globalToLocal(in, out);
        else { out.x = in.x; out.y = in.y; }
        out.x = (out.x - x) / scaleX + pivotX;
        out.y = (out.y - y) / scaleY + pivotY;
    }

    public Point globalToLocal(Point in) {
        Point p = new Point();
        globalToLocal(in, p);
        return p;
    }
}
