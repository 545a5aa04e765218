/*
 * Checks the temperature notification flow. askPermission brings a returning user to the
 * permission guide and taps its button. A grant then posts a notification on channel prima, while
 * a denial opens the app's notification settings. remind turns notifications off so the reminder
 * dialog shows. Its outcome either schedules the reminder again or stops it.
 */
package app.tutorial;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.view.View;
import android.widget.CheckBox;
import guide.Guide;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import yo.app.R;

public class NotificationGuideTest extends AppTest {
    static final String[] P = {POST_NOTIFICATIONS};
    static final String ID = "temperatureNotificationMissing";
    final NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

    Guide askPermission() {
        returningUser();
        OPTIONS.setNotificationPermissionRequested(false);
        launch();
        assertEquals("Temperature in Status Bar", text(R.id.title));
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.caption).getVisibility());
        Guide g = current();
        click(R.id.button);
        assertTrue(OPTIONS.isNotificationPermissionRequested());
        assertEquals(POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Drains the started-activity queue so later checks see only what the permission result
        // starts.
        shadowOf(activity).getNextStartedActivity();
        return g;
    }

    @Test public void permissionGranted() {
        Guide g = askPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(P);
        // 0 is PERMISSION_GRANTED, so the guide finishes without opening any settings screen.
        activity.onRequestPermissionsResult(1, P, new int[] {0});
        idle();
        assertEquals("prima", shadowOf(nm).getAllNotifications().get(0).getChannelId());
        assertTrue(g.isFinished());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test public void permissionDenied() {
        askPermission();
        // -1 is PERMISSION_DENIED, so the app's notification settings open instead and no
        // notification is posted.
        activity.onRequestPermissionsResult(1, P, new int[] {-1});
        idle();
        assertEquals(ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        launch();
        assertTrue(current() instanceof ReportWeatherGuide);
    }

    Guide remind() {
        returningUser();
        shadowOf(nm).setNotificationsEnabled(false);
        launch();
        assertEquals("Temperature is gone from the status bar.", shadowOf(dialog()).getTitle().toString());
        return current();
    }

    @Test public void remindLater() {
        Guide g = remind();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(g.isFinished());
        // Accepting keeps the reminder: next launch count 5 and the delta doubled from 4 to 8.
        assertEquals(5, OPTIONS.getNextOfferLaunchCount(ID));
        assertEquals(8, OPTIONS.getOfferLaunchDelta(ID));
    }

    @Test public void remindNever() {
        remind();
        ((CheckBox) dialog().findViewById(R.id.alert_checkbox)).setChecked(false);
        dialog().cancel();
        idle();
        // Unchecking the box before cancelling stops the reminder: count -1, delta left at 4.
        assertEquals(-1, OPTIONS.getNextOfferLaunchCount(ID));
        assertEquals(4, OPTIONS.getOfferLaunchDelta(ID));
        launch();
        assertTrue(current() instanceof ReportWeatherGuide);
    }
}
