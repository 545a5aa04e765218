// Stand-in for the app's drawing engine: an image sprite.
package rs.lib.mp.pixi;

public class Sprite extends Container {
    private final float textureWidth, textureHeight;

    public Sprite(float textureWidth, float textureHeight) {
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    @Override
    public float getWidth() { return textureWidth * Math.abs(scaleX); }

    @Override
    public float getHeight() { return textureHeight * Math.abs(scaleY); }
}
