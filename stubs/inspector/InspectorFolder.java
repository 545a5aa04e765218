// Stand-in for the app's widgets: the inspector's fold button (starts as UiOptions keeps it).
package inspector;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;
import rs.lib.mp.pixi.Container;
import ui.ButtonController;
import yo.lib.mp.model.options.UiOptions;

public class InspectorFolder extends Container {
    public final Signal<Event> onChanged = new Signal<>();
    private final ButtonController button = new ButtonController();
    private boolean expanded = UiOptions.Hud.INSTANCE.getInspector().isVisible();

    public boolean isExpanded() { return expanded; }

    /** User input: the folder is opened or closed. */
    public void setExpanded(boolean v) {
        if (v == expanded) return;
        expanded = v;
        onChanged.dispatch(new Event());
    }

    public ButtonController button() { return button; }
}
