// Stand-in for the app's drawing engine: the renderer (draws nothing), sized as the display.
package rs.lib.mp.pixi;

import android.app.Activity;
import ui.UiManager;

public class Renderer {
    private final Activity activity;
    private final UiManager uiManager;

    public Renderer(Activity activity) {
        this.activity = activity;
        uiManager = new UiManager(activity.getResources().getDisplayMetrics().density);
    }

    public UiManager getUiManager() { return uiManager; }
    public int getWidth() { return activity.getResources().getDisplayMetrics().widthPixels; }
    public int getHeight() { return activity.getResources().getDisplayMetrics().heightPixels; }
}
