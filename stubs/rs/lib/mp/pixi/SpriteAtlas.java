// Stand-in for the app's drawing engine: sprites sized from the drawable PNGs.
package rs.lib.mp.pixi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

public class SpriteAtlas {
    private final Context context;

    public SpriteAtlas(Context context) {
        this.context = context;
    }

    public Sprite createSprite(String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) throw new IllegalArgumentException("No sprite " + name);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        o.inScaled = false;
        BitmapFactory.decodeResource(res, id, o);
        return new Sprite(o.outWidth, o.outHeight);
    }

    public Container container(String name) {
        return createSprite(name);
    }
}
