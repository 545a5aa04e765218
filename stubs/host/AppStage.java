// Stand-in for the app's drawing engine: the stage.
package host;

import android.app.Activity;
import base.ThreadController;
import timing.Ticker;
import rs.lib.mp.pixi.Renderer;
import rs.lib.mp.pixi.SpriteAtlas;
import rs.lib.mp.time.Moment;
import screen.AppScreen;
import view.AppView;

public class AppStage {
    public final SpriteAtlas uiAtlas;
    public final StageContext context = new StageContext();
    private final Activity activity;
    private final Model model = new Model();
    private final ThreadController thread = new ThreadController();
    private final AppView view;
    private final LandscapeContext landscapeContext;

    public AppStage(Activity activity) {
        this.activity = activity;
        uiAtlas = new SpriteAtlas(activity);
        Renderer renderer = new Renderer(activity);
        view = new AppView(renderer, new AppScreen(this, renderer));
        landscapeContext = new LandscapeContext(view);
    }

    public Activity getActivity() { return activity; }
    public AppView getView() { return view; }
    public Model getModel() { return model; }
    public ThreadController getThread() { return thread; }
    public LandscapeContext getLandscapeContext() { return landscapeContext; }

    public static class StageContext {
        public final Ticker ticker = new Ticker();
    }

    /** Also its own moment model. */
    public static class Model {
        public final Moment moment = new Moment();

        public Model getMomentModel() { return this; }
    }
}
