/*
 * Shows the inspector hint on the app screen and listens to the hud's inspector folder. The first
 * time the folder is found expanded, it stops listening, marks the inspector tutorial complete and
 * dispatches onFinish.
 */
package app;

import inspector.InspectorFolder;
import i18n.Translator;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.event.Signal;
import screen.AppScreen;
import yo.lib.mp.model.options.GeneralOptions;

/** Shows the inspector hint and finishes once the user opens the inspector. */
public class InspectorGuideController {
    private final Signal<Event> onFinish = new Signal<>();
    private final AppScreen screen;
    /**
     * Kept as one instance so that the same listener added in start() can be removed later.
     */
    private final EventListener<Event> folderListener = e -> onFolderChanged();

    InspectorGuideController(AppScreen screen) {
        this.screen = screen;
    }

    public Signal<Event> getOnFinish() {
        return onFinish;
    }

    public void start() {
        screen.showMessage(Translator.translate("Tap the temperature to open the weather inspector"));
        folder().onChanged.add(folderListener);
    }

    private InspectorFolder folder() {
        return screen.hudController().inspectorFolder();
    }

    private void onFolderChanged() {
        // Collapsing the folder is ignored; only an expanded folder ends the guide.
        if (!folder().isExpanded()) return;
        folder().onChanged.remove(folderListener);
        GeneralOptions.INSTANCE.setTutorialInspectorComplete(true);
        onFinish.dispatch(new Event());
    }
}
