// Stand-in for the app's drawing engine: the sprite scale.
package assets;

public class SpriteScale {
    public static final SpriteScale instance = new SpriteScale();

    public float getScale() { return 1f; }
}
