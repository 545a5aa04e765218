// Stand-in for the app's drawing engine: the view.
package view;

import rs.lib.mp.pixi.Renderer;
import screen.AppScreen;

public class AppView {
    private final Renderer renderer;
    private final AppScreen screen;

    public AppView(Renderer renderer, AppScreen screen) {
        this.renderer = renderer;
        this.screen = screen;
    }

    public Renderer getRenderer() { return renderer; }
    public AppScreen getScreen() { return screen; }
}
