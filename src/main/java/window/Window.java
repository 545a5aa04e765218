/*
 * The window as guides see it: the thread controller for posted guide starts, the stage, landscape
 * context, assets and URL opening.
 */
package window;

import base.ThreadController;
import host.AppStage;
import host.LandscapeContext;
import rs.lib.mp.pixi.SpriteAtlas;

/** What the guides need from the app's window. */
public abstract class Window {
    public abstract ThreadController getThreadController();

    public abstract AppStage getStage();

    public abstract LandscapeContext getLandscapeContext();

    public abstract SpriteAtlas getAssets();

    public abstract void openUrl(String url, boolean newTask);
}
