// Stand-in for the app's widgets: density and theme.
package ui;

import android.graphics.Color;

public class UiManager {
    private final float density;
    private final Theme theme = new Theme();

    public UiManager(float density) {
        this.density = density;
    }

    public float getDensity() { return density; }
    public Theme getTheme() { return theme; }

    public class Theme {
        public int getTextColor() { return Color.WHITE; }

        /** The font size in px. */
        public float getFontStyle() { return 16 * density; }
    }
}
