// Stand-in for the app's drawing engine: the landscape and its renderer.
package host;

import rs.lib.mp.pixi.Renderer;
import screen.AppScreen;
import view.AppView;

public class LandscapeContext {
    private final AppView view;

    public LandscapeContext(AppView view) {
        this.view = view;
    }

    public AppScreen getLandscape() { return view.getScreen(); }
    public Renderer getStage() { return view.getRenderer(); }
}
