// Stand-in for the app's drawing engine: the main screen, laid out to the renderer.
package screen;

import host.AppStage;
import hud.Hud;
import navigation.TabBar;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.Renderer;
import rs.lib.mp.time.Moment;
import timebar.TimeBar;
import ui.Widget;
import yo.lib.mp.gl.landscape.core.LandscapeSwipeController;
import yo.lib.mp.model.options.EggHuntOptions;

public class AppScreen extends Container {
    public final EggHuntOptions eggHunt = EggHuntOptions.INSTANCE;
    private final Signal<Event> onAfterLayout = new Signal<>();
    private final AppStage host;
    private final Renderer renderer;
    private final Widget actionBar = new Widget();
    private final TabBar tabBar = new TabBar();
    private final Hud hud = new Hud();
    private final TimeBar timeBar;
    private final LandscapeSwipeController swipeController;
    private String message;

    public AppScreen(AppStage host, Renderer renderer) {
        this.host = host;
        this.renderer = renderer;
        Moment moment = host.getModel().getMomentModel().moment;
        timeBar = new TimeBar(moment);
        swipeController = new LandscapeSwipeController(moment);
        addChild(actionBar);
        addChild(tabBar);
        addChild(hud);
        addChild(timeBar);
        hud.onToggled.add(e -> layout());
        hud.inspectorFolder().onChanged.add(e -> layout());
        layout();
    }

    private void layout() {
        float d = renderer.getUiManager().getDensity(), w = renderer.getWidth(), h = renderer.getHeight();
        boolean open = hud.isExpanded() && hud.inspectorFolder().isExpanded();
        box(this, 0, 0, w, h);
        box(actionBar, 0, 0, w, 56 * d);
        actionBar.getPadding().bottom = 8 * d;
        box(tabBar, 0, 56 * d, w, 48 * d);
        box(hud, 0, 104 * d, w, (open ? 168 : 48) * d);
        box(hud.indicator(), 16 * d, 0, 120 * d, 48 * d);
        box(hud.inspectorFolder(), w - 64 * d, 0, 48 * d, 48 * d).setVisible(hud.isExpanded());
        box(hud.inspector(), 16 * d, 48 * d, w - 32 * d, 120 * d).setVisible(open);
        box(timeBar, 0, h - 64 * d, w, 64 * d);
        box(timeBar.getScroller(), 0, 0, w - 80 * d, 64 * d);
        box(timeBar.getLiveButton(), w - 80 * d, 0, 80 * d, 64 * d);
        onAfterLayout.dispatch(new Event());
    }

    private static Container box(Container c, float x, float y, float w, float h) {
        c.setX(x);
        c.setY(y);
        c.setWidth(w);
        c.setHeight(h);
        return c;
    }

    public Signal<Event> getOnAfterLayout() { return onAfterLayout; }
    public AppStage host() { return host; }
    public Widget getActionBar() { return actionBar; }
    public TimeBar getTimeBar() { return timeBar; }
    public Hud hud() { return hud; }
    /** The hud is its own controller. */
    public Hud hudController() { return hud; }
    /** The screen is its own navigation, landscape and screen model. */
    public AppScreen getNavigation() { return this; }
    public TabBar getTabBar() { return tabBar; }
    public AppScreen getLandscape() { return this; }
    public LandscapeSwipeController getSwipeController() { return swipeController; }
    public AppScreen getScreenModel() { return this; }
    public float getFontStyle() { return renderer.getUiManager().getTheme().getFontStyle(); }
    public String fontFamily() { return "sans-serif"; }
    public void showMessage(String text) { message = text; }
    public String getMessage() { return message; }
}
