/*
 * Checks dialogs a returning user can meet: the new-landscapes list for a home whose landscapes
 * were never notified, the external-storage alert with its show-again box, and the open-link and
 * update-required dialogs the controller shows on demand. Each positive button is checked by the
 * URL of the activity it starts.
 */
package app.tutorial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import yo.app.R;
import yo.lib.mp.model.LocationLandscapeUtil;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.GeneralSettings;

public class DialogTest extends AppTest {
    static final String NY = "5128581";

    /**
     * Null when no dialog shows; the cast assumes any shown dialog is an AlertDialog.
     */
    static String title() {
        return dialog() == null ? null : String.valueOf(shadowOf((AlertDialog) dialog()).getTitle());
    }

    String ok() {
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // getNextStartedActivity consumes the started intent, so each ok() sees only the start
        // from its own click.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void newLandscapes() {
        returningUser();
        // NY's landscapes were not marked by returningUser, so the app has landscapes to notify
        // about.
        YoModel.INSTANCE.getLocationManager().setFixedHomeId(NY);
        launch();
        assertTrue(fragment().getLandscapePicker().isOpen());
        assertEquals("New landscapes added", title());
        dialog().cancel();
        idle();
        // Cancelling still counts as notified, so only the pending flag can bring the dialog back
        // on the next launch.
        assertTrue(LocationLandscapeUtil.findLandscapesToNotifyAbout(NY).isEmpty());
        GeneralSettings.INSTANCE.setNewLandscapesNotificationPending(true);
        launch();
        assertEquals("New landscapes added", title());
        // The list is the first child of the layout that holds R.id.button.
        ViewGroup list = (ViewGroup) ((ViewGroup) dialog().findViewById(R.id.button).getParent()).getChildAt(0);
        assertEquals("Train", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Valley", ((TextView) list.getChildAt(1)).getText().toString());
        // Tapping the second entry, Valley, sets it as NY's landscape and clears the pending flag.
        list.getChildAt(1).performClick();
        idle();
        assertEquals("landscape.valley", YoModel.INSTANCE.getLocationManager().getLandscapeId(NY));
        assertFalse(GeneralSettings.INSTANCE.isNewLandscapesNotificationPending());
    }

    @Test
    public void newLandscapesCancelled() {
        returningUser();
        YoModel.INSTANCE.getLocationManager().setFixedHomeId(NY);
        LocationLandscapeUtil.markAllLandscapesNotified(NY);
        GeneralSettings.INSTANCE.setNewLandscapesNotificationPending(true);
        launch();
        ViewGroup list = (ViewGroup) ((ViewGroup) dialog().findViewById(R.id.button).getParent()).getChildAt(0);
        // The guide is cancelled while the list is still held, so the later tap must not change
        // the landscape.
        current().cancel();
        idle();
        list.getChildAt(1).performClick();
        idle();
        assertNotEquals("landscape.valley", YoModel.INSTANCE.getLocationManager().getLandscapeId(NY));
    }

    @Test
    public void externalStorage() {
        returningUser();
        // This flag on the application info makes the app see itself as installed on external
        // storage.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        launch();
        assertTrue(title().endsWith(" installed on an external storage."));
        CheckBox box = dialog().findViewById(R.id.alert_checkbox);
        assertTrue(box.isChecked());
        assertEquals("Show again", box.getText().toString());
        // The box starts checked, so this click unchecks it and confirming turns the alert off for
        // later launches.
        box.performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(OPTIONS.getToShowExternalStorageAlert());
        launch();
        // String.valueOf keeps this check from throwing when no dialog shows at all.
        assertFalse(String.valueOf(title()).endsWith(" installed on an external storage."));
    }

    @Test
    public void openAndUpdate() {
        returningUser();
        launch();
        controller().showOpenDialog("T", "M", "http://x.example/a");
        assertEquals("T", title());
        assertEquals("M", shadowOf((AlertDialog) dialog()).getMessage().toString());
        assertEquals("http://x.example/a", ok());
        controller().showUpdateRequiredDialog("U");
        assertEquals("U", title());
        assertEquals("market://details?id=yo.app", ok());
    }
}
