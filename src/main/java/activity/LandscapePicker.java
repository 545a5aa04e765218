/*
 * Shows a single-choice dialog of every landscape from LandscapeInfoCollection and applies the
 * tapped one to the selected location through the fragment's AndroidWindow. Callers such as
 * LandscapeButtonGuide set a title and a preselected id before open(). Dismissal clears both,
 * drops the open flag that OverlayController reads, and fires onClose.
 */
package activity;

import android.app.AlertDialog;
import i18n.Translator;
import java.util.List;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.landscape.LandscapeInfoCollection;
import yo.lib.mp.model.location.LocationManager;
import yo.lib.mp.model.options.GeneralOptions;

/** A dialog listing the landscapes; choosing one selects it for the selected location. An overlay while up. */
public class LandscapePicker {
    public final Signal<Event> onClose = new Signal<>();
    private final MainFragment fragment;
    private String title;
    private String selectedId;
    private boolean open;

    LandscapePicker(MainFragment fragment) {
        this.fragment = fragment;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        List<LandscapeInfo> all = LandscapeInfoCollection.getAll();
        String preselected = selectedId;
        // With no id given, the check mark goes to the landscape already stored for the selected
        // location, after resolveId maps the selected id.
        if (preselected == null) {
            LocationManager manager = YoModel.INSTANCE.getLocationManager();
            preselected = manager.getLandscapeId(manager.resolveId(manager.getSelectedId()));
        }
        String[] names = new String[all.size()];
        // Stays -1 when no landscape matches, which leaves the dialog with no item checked.
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            LandscapeInfo info = all.get(i);
            names[i] = Translator.translate(info.manifest.name);
            if (info.getId().equals(preselected)) checked = i;
        }
        // Set before show() so that isOpen reports the dialog for as long as it is up.
        open = true;
        new AlertDialog.Builder(fragment.requireActivity())
                .setTitle(title != null ? title : Translator.translate("Landscapes"))
                .setSingleChoiceItems(names, checked, (d, which) -> {
                    fragment.getAndroidWindow().selectLandscape(all.get(which).getId(), true);
                    GeneralOptions.INSTANCE.setWasLandscapeButtonTapped(true);
                    d.dismiss();
                })
                .setOnDismissListener(d -> {
                    // Reset on every dismissal, whether by a tap or by back, so a later open()
                    // with no setters falls back to the default title and the stored landscape.
                    open = false;
                    title = null;
                    selectedId = null;
                    onClose.dispatch(new Event());
                })
                .show();
    }
}
