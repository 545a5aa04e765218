/*
 * Checks offers that open links, landscapes or pickers for a returning user. These are the egg
 * hunt welcome under a set clock, an update prompt for each new remote release version, the ocean
 * landscape promo, a chain of feature offers each leading to the next, and the rate prompt. url()
 * returns the data of the last started activity, or null when none started.
 */
package app.tutorial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import guide.Guide;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import yo.app.R;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.EggHuntOptions;
import yo.lib.mp.model.options.GeneralSettings;

public class OfferTest extends AppTest {
    static final String STORE = "market://details?id=yo.app";

    String url() {
        Intent i = shadowOf(activity).getNextStartedActivity();
        return i == null ? null : i.getDataString();
    }

    static android.content.SharedPreferences.Editor remote() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0).edit();
    }

    @Test
    @Config(instrumentedPackages = "time.")
    public void eggHunt() {
        SystemClock.setCurrentTimeMillis(1806235200000L); // Easter Sunday 2027, 12:00 UTC
        returningUser();
        EggHuntOptions.INSTANCE.setWelcomeSeen(false);
        launch();
        Guide g = current();
        assertEquals("Easter egg hunt", text(R.id.title));
        assertTrue(text(R.id.description).startsWith("Try to find 15 eggs"));
        // The welcome is marked seen while it shows, so the next launch skips it.
        assertTrue(EggHuntOptions.INSTANCE.isWelcomeSeen());
        click(R.id.button);
        assertTrue(dialog() == null && g.isFinished());
        launch();
        assertFalse(current() instanceof EggHuntGuide);
    }

    @Test
    public void appUpdate() {
        returningUser();
        // An unoffered release code opens the store and is recorded as 1401, so 1401 does not
        // prompt again while 1402 does.
        remote().putLong("release_version_code", 1401).commit();
        launch();
        assertEquals(STORE, url());
        assertEquals(1401, OPTIONS.getAppUpdate().getLastOfferVersionCode());
        launch();
        assertNull(url());
        remote().putLong("release_version_code", 1402).commit();
        launch();
        assertEquals(STORE, url());
    }

    @Test
    public void oceanPromo() {
        returningUser();
        // Install version 1045 with the water offer already seen leaves the ocean promo as the one
        // due.
        OPTIONS.setInstallVersionCode(1045);
        OPTIONS.markFeatureSeen("waterOnPhoto");
        launch();
        assertEquals("Updated", text(R.id.title));
        assertEquals("Ocean - Updated", text(R.id.description));
        assertTrue(text(R.id.caption).endsWith(" Fish and ships"));
        click(R.id.button);
        assertEquals("com.yowindow.ocean", YoModel.INSTANCE.getLocationManager().getLandscapeId(LONDON));
        launch();
        assertTrue(current() instanceof OpenAnyLandscapeOffer);
    }

    /** The offer's button does its action, and the next launch goes on to the next offer. */
    void offer(Class<?> c, Runnable check) {
        // Each offer hands over to the next, so the calls in featureOffers must keep their order.
        launch();
        assertTrue(c.isInstance(current()));
        click(R.id.button);
        check.run();
    }

    @Test
    public void featureOffers() {
        returningUser();
        OPTIONS.setInstallVersionCode(1050);
        remote().putBoolean("show_radar_button", true).commit();
        // The radar offer's button starts RadarGuide, the water offer opens a landscape link, and
        // the landscape offer opens the picker.
        offer(UnlimitedRadarOffer.class, () -> assertTrue(current() instanceof RadarGuide));
        offer(WaterPhotoOffer.class, () -> assertEquals("http://landscape.example/l/2544", url()));
        offer(OpenAnyLandscapeOffer.class, () -> assertTrue(fragment().getLandscapePicker().isOpen()));
        launch();
        assertFalse(current() instanceof OpenAnyLandscapeOffer);
    }

    @Test
    public void rate() {
        returningUser();
        OPTIONS.setTutorialSwipeDownComplete(true);
        GeneralSettings.INSTANCE.setActivitySessionCount(23);
        launch();
        // After setting count 23, the first launch must not show the rate prompt; the second must.
        assertTrue(dialog() == null || !"Rate the app".equals(shadowOf((AlertDialog) dialog()).getTitle()));
        launch();
        AlertDialog d = (AlertDialog) dialog();
        assertEquals("Rate the app", shadowOf(d).getTitle());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(STORE, url());
        // Accepting opens the store and clears the rate requirement.
        assertFalse(OPTIONS.isRateRequired());
    }
}
