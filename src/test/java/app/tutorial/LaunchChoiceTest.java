/*
 * Checks which guide a launch starts and in what order. A fresh install runs home location, time
 * swipe, notification permission, inspector and landscape-button guides in turn. A returning user
 * meets offers picked by remote flags, install version, stored launch counts and sale dates. Other
 * cases cover backing out of the first dialog, a high-priority guide holding off a normal one, the
 * first guide starting once, and test mode starting none. remote writes flags straight into the
 * remote_config preferences.
 */
package app.tutorial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import activity.MainActivity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import core.BuildFlags;
import guide.Guide;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import yo.app.R;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.UiOptions;

public class LaunchChoiceTest extends AppTest {
    /**
     * An hour and a day in milliseconds, used for swipe spans and sale dates.
     */
    static final long H = 3600_000, D = 24 * H;

    static String title() {
        return String.valueOf(shadowOf((AlertDialog) dialog()).getTitle());
    }

    static String home() {
        return YoModel.INSTANCE.getLocationManager().getFixedHomeId();
    }

    /**
     * commit writes synchronously, so the flag is in place before the next launch reads it.
     */
    static void remote(String key) {
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", Context.MODE_PRIVATE)
                .edit().putBoolean(key, true).commit();
    }

    @Test
    public void firstLaunchChain() {
        launch();
        assertTrue(current() instanceof HomeLocationGuide);
        assertEquals("Choose your home location", title());
        // Picking item 2 of the home list sets home to 1850147 and moves on to the time-swipe
        // guide.
        shadowOf((AlertDialog) dialog()).clickOnItem(2);
        idle();
        assertEquals("1850147", home());
        assertTrue(current() instanceof TimeSwipeGuide);
        // Two forward swipes of three hours followed by LIVE make up the swipe tutorial.
        screen().getLandscape().getSwipeController().swipe(3 * H);
        screen().getLandscape().getSwipeController().swipe(3 * H);
        screen().getTimeBar().pressLive();
        // Completion is recorded only after a delay, so it stays false until the clock moves 2.1
        // seconds.
        assertFalse(OPTIONS.isTutorialComplete());
        idleFor(2100);
        assertTrue(OPTIONS.isTutorialComplete());
        assertTrue(current() instanceof NotificationPermissionGuide);
        assertEquals("Temperature in Status Bar", text(R.id.title));
        click(R.id.button);
        assertTrue(OPTIONS.isNotificationPermissionRequested());
        // Result 0 is PackageManager.PERMISSION_GRANTED, which moves the chain on to the inspector
        // guide.
        activity.onRequestPermissionsResult(1, new String[] {"android.permission.POST_NOTIFICATIONS"}, new int[] {0});
        idle();
        assertTrue(current() instanceof TutorialController.InspectorGuide);
        assertEquals("Tap the temperature to open the weather inspector", screen().getMessage());
        // Opening the inspector folder in code does what the user's tap would and completes the
        // inspector tutorial.
        screen().hudController().inspectorFolder().setExpanded(true);
        idle();
        assertTrue(OPTIONS.isTutorialInspectorComplete());
        assertTrue(current() instanceof LandscapeButtonGuide);
        assertEquals("Landscapes", title());
    }

    @Test
    public void backOnHomeDialogEndsChain() {
        launch();
        // Backing out of the home dialog ends the chain with no home set, and the next launch
        // starts it over.
        dialog().cancel();
        idle();
        assertNull(current());
        assertNull(dialog());
        assertNull(home());
        launch();
        assertTrue(current() instanceof HomeLocationGuide);
    }

    @Test
    public void radarOfferBeforeWaterOffer() {
        returningUser();
        // With install version 1300 and the radar flag on, the radar offer comes first; once it is
        // seen, the next launch shows the water offer.
        OPTIONS.setInstallVersionCode(1300);
        remote("show_radar_button");
        launch();
        assertTrue(current() instanceof UnlimitedRadarOffer);
        assertEquals("Weather map is free now", text(R.id.title));
        dialog().cancel();
        idle();
        assertTrue(OPTIONS.wasFeatureSeen("unlimitedRadar"));
        launch();
        assertTrue(current() instanceof WaterPhotoOffer);
        assertEquals("Water on photos is moving now!", text(R.id.title));
    }

    @Test
    public void highPriorityGuideIsNotInterrupted() {
        returningUser();
        // A hidden HUD makes the first guide the high-priority SwipeDownGuide.
        UiOptions.Hud.INSTANCE.setVisible(false);
        launch();
        Guide high = current();
        assertTrue(high instanceof SwipeDownGuide && high.isHighPriority);
        // No app path starts a normal guide while a high-priority one runs.
        controller().startGuide(new ReportWeatherGuide(controller()));
        idle();
        assertSame(high, current());
        assertNull(dialog());
        UiOptions.Hud.INSTANCE.setVisible(true);
        launch();
        Guide normal = current();
        assertTrue(normal instanceof ReportWeatherGuide);
        // The first call replaces the normal guide with a swipe-down guide; the second, made while
        // that one runs, must leave it in place.
        controller().showSwipeDownGuide();
        high = current();
        controller().showSwipeDownGuide();
        idle();
        assertTrue(normal.isCancelled && normal.isDisposed());
        assertNull(dialog());
        assertTrue(high instanceof SwipeDownGuide);
        assertSame(high, current());
    }

    @Test
    public void startFirstGuideOnlyOnce() {
        // The task is posted before setup, so the looper runs it ahead of anything setup posts.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        // The user opens the picker before the posted first-guide start runs.
        new Handler(Looper.getMainLooper()).post(() -> {
            activity = c.get();
            fragment().getLandscapePicker().open();
        });
        c.setup();
        idle();
        assertEquals("Landscapes", title());
        assertNull(current());
        dialog().cancel();
        idle();
        assertNull(current());
        // Once the picker has taken the first launch, startFirstGuide refuses a second start with
        // IllegalStateException.
        assertThrows(IllegalStateException.class, controller()::startFirstGuide);
    }

    @Test
    public void saleResetsAfter30Days() {
        remote("sale_mode");
        returningUser();
        // A last sale 31 days back is past the 30-day window, so the launch resets the counters to
        // count 0 and delta 4 and stamps the sale date with now.
        OPTIONS.setLastSaleDate(System.currentTimeMillis() - 31 * D);
        OPTIONS.setNextOfferLaunchCount("sale", 1000);
        OPTIONS.setOfferLaunchDelta("sale", 9);
        launch();
        assertTrue(current() instanceof SaleGuide);
        assertEquals(0, OPTIONS.getNextOfferLaunchCount("sale"));
        assertEquals(4, OPTIONS.getOfferLaunchDelta("sale"));
        assertTrue(System.currentTimeMillis() - OPTIONS.getLastSaleDate() < 60_000);
        // One day back is inside the window, so the count of 1000 stays and ReportWeatherGuide
        // starts instead.
        OPTIONS.setLastSaleDate(System.currentTimeMillis() - D);
        OPTIONS.setNextOfferLaunchCount("sale", 1000);
        launch();
        assertTrue(current() instanceof ReportWeatherGuide);
        assertEquals(1000, OPTIONS.getNextOfferLaunchCount("sale"));
    }

    @Test
    public void testModeStartsNoGuide() {
        // BuildFlags.isTest is static, so finally restores it for later tests; picking item 0 sets
        // home to LONDON.
        BuildFlags.isTest = true;
        try {
            launch();
            shadowOf((AlertDialog) dialog()).clickOnItem(0);
            idle();
            assertEquals(LONDON, home());
            assertNull(current());
            launch();
            assertNull(current());
            assertNull(dialog());
        } finally {
            BuildFlags.isTest = false;
        }
    }
}
