/*
 * Checks notices that a returning user gets from app state other than options. Rain in a forecast
 * file for home opens the weather map notice. A stored enabled alarm without exact-alarm
 * permission starts a high-priority alarm guide. An unseen panel feature shows a hint. The device
 * guide returns after its launch delta. started() reads the action and data of the last started
 * activity.
 */
package app.tutorial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import alarm.Alarm;
import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import yo.app.R;
import yo.lib.mp.model.options.GeneralSettings;
import yo.lib.mp.model.options.Pref;

public class NoticeTest extends AppTest {
    private String started() {
        Intent i = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each call sees one start.
        return i.getAction() + " " + i.getDataString();
    }

    @Test
    public void radarShowsOnRainAtHomeAndOnlyOnce() throws Exception {
        returningUser();
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0).edit().putBoolean("show_radar_button", true).commit();
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "forecast/" + LONDON + ".txt");
        f.getParentFile().mkdirs();
        long now = System.currentTimeMillis();
        // One line starting a minute ago, ending a minute ahead and carrying 1.5, so its span
        // covers the launch time.
        Files.writeString(f.toPath(), (now - 60_000) + " " + (now + 60_000) + " 1.5\n");
        launch();
        assertEquals("Weather map", text(R.id.title));
        click(R.id.button);
        assertEquals(Intent.ACTION_VIEW + " http://localhost/radar", started());
        assertNull(current());
        launch();
        // After the button the notice is not shown again, and the next launch moves on to
        // ReportWeatherGuide.
        assertTrue(current() instanceof ReportWeatherGuide);
    }

    @Test
    public void missedAlarmsAskForExactAlarms() {
        returningUser();
        // Refusing exact alarms while an enabled alarm at 7:30 exists makes the app ask for the
        // permission at launch.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        ContentValues v = new ContentValues();
        v.put("hour", 7);
        v.put("minutes", 30);
        v.put("enabled", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Alarm.CONTENT_URI, v);
        launch();
        assertTrue(current() instanceof AlarmGuide && current().isHighPriority);
        click(R.id.button);
        // The button opens the exact-alarm settings for the app's package.
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM + " package:yo.app", started());
    }

    @Test
    public void panelHintShowsOnce() {
        returningUser();
        // Clears the panel's seen flag under its preference key so the hint is due again.
        Pref.Companion.put("featureSeen.panel", false);
        launch();
        assertTrue(current() instanceof PanelGuide);
        assertEquals("Swipe from the left edge to open the panel", text(R.id.description));
        click(R.id.button);
        assertNull(dialog());
        assertNull(current());
        launch();
        assertTrue(current() instanceof ReportWeatherGuide);
    }

    @Test
    public void batteryNoticeComesBackAfterItsDelta() {
        returningUser();
        OPTIONS.setNextOfferLaunchCount("deviceGuide", 0);
        launch();
        assertTrue(current() instanceof DeviceGuide);
        dialog().cancel();
        idle();
        // Cancelling at launch count 1 sets the next count to 1 plus the old delta 4, and doubles
        // the delta to 8.
        assertEquals(1 + 4, OPTIONS.getNextOfferLaunchCount("deviceGuide"));
        assertEquals(8, OPTIONS.getOfferLaunchDelta("deviceGuide"));
        launch();
        assertTrue(current() instanceof ReportWeatherGuide);
        // With the session count at 4, the next launch reaches count 5 and the device guide is due
        // again.
        GeneralSettings.INSTANCE.setActivitySessionCount(4);
        launch();
        assertTrue(current() instanceof DeviceGuide);
    }
}
