// Stand-in for the app's widgets: the hud (weather info; starts as UiOptions keeps it).
package hud;

import indicator.Indicator;
import inspector.Inspector;
import inspector.InspectorFolder;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;
import rs.lib.mp.pixi.Container;
import yo.lib.mp.model.options.UiOptions;

public class Hud extends Container {
    public final Signal<Event> onPressed = new Signal<>();
    public final Signal<Event> onToggled = new Signal<>();
    private final Slider slider = new Slider();
    private final Indicator indicator = new Indicator();
    private final Inspector inspector = new Inspector();
    private final InspectorFolder inspectorFolder = new InspectorFolder();
    private boolean expanded = UiOptions.Hud.INSTANCE.isVisible();

    public Hud() {
        addChild(slider);
        slider.addChild(indicator);
        slider.addChild(inspector);
        slider.addChild(inspectorFolder);
    }

    public boolean isExpanded() { return expanded; }

    /** Not on screen at all (collapsed, it still shows the indicator). */
    public boolean isHidden() { return !isVisible() || parent == null; }
    public Slider slider() { return slider; }
    public Indicator indicator() { return indicator; }
    public Inspector inspector() { return inspector; }
    public InspectorFolder inspectorFolder() { return inspectorFolder; }

    /** User input: swipe down (true) or up (false). */
    public void setExpanded(boolean v) {
        if (v == expanded) return;
        expanded = v;
        onToggled.dispatch(new Event());
    }

    /** User input: a tap; it reveals a collapsed hud. */
    public void press() {
        onPressed.dispatch(new Event());
        if (!expanded) setExpanded(true);
    }

    /** The hud's content, moved up by a drag. */
    public class Slider extends Container {
        public float offsetY() { return Hud.this.getY() + getY(); }
        public void setOffset(float v) { setY(v); }
    }
}
