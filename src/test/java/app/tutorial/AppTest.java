/*
 * Serves as the base for the tutorial tests. Before each test it points AppContext at the
 * Robolectric application. Subclasses launch MainActivity, drain or advance the main looper, and
 * reach the tutorial controller, its current guide, the app screen and the shown dialog through
 * MainFragment. returningUser presets options so a launch skips the first-run chain and the offers
 * that depend on time or chance. Tests then undo single settings to reach one guide.
 */
package app.tutorial;

import static org.robolectric.Shadows.shadowOf;

import activity.MainActivity;
import activity.MainFragment;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import guide.Guide;
import java.time.Duration;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import platform.AppContext;
import screen.AppScreen;
import yo.lib.mp.model.LocationLandscapeUtil;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.EggHuntOptions;
import yo.lib.mp.model.options.GeneralOptions;

/** Starts the app as a user does (MainActivity) and reads what it shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String LONDON = "2643743";
    protected static final GeneralOptions OPTIONS = GeneralOptions.INSTANCE;
    protected MainActivity activity;

    @Before
    public void setContext() {
        // Pref reads and writes go through AppContext, so the context is set before any test code
        // touches options.
        AppContext.setContext(RuntimeEnvironment.getApplication());
    }

    protected MainActivity launch() {
        // Each call builds a fresh activity and replaces the field, so helpers see the latest
        // launch; preferences keep their values across launches within one test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        // idle runs only tasks already due, while idleFor also advances the clock so posts delayed
        // up to ms run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected MainFragment fragment() {
        return (MainFragment) activity.getSupportFragmentManager().findFragmentById(yo.app.R.id.main_container);
    }

    protected TutorialController controller() {
        return fragment().getController();
    }

    protected Guide current() {
        return controller().getCurrentGuide();
    }

    protected AppScreen screen() {
        return fragment().getAndroidWindow().getStage().getView().getScreen();
    }

    /** The dialog on screen, or null. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * Assumes a dialog is showing; with none, dialog() is null and the call throws
     * NullPointerException.
     */
    protected static String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    protected static void click(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    /** A returning user: home set, first-run tutorials done, and the dated or random offers out of the way. */
    protected static void returningUser() {
        YoModel.INSTANCE.getLocationManager().setFixedHomeId(LONDON);
        OPTIONS.setTutorialComplete(true);
        OPTIONS.setTutorialInspectorComplete(true);
        OPTIONS.setNotificationPermissionRequested(true);
        OPTIONS.setWasLandscapeButtonTapped(true);
        OPTIONS.setWasPhotoLandscapeMade(true);
        // A next launch count of -1 keeps the device offer from coming up.
        OPTIONS.setNextOfferLaunchCount("deviceGuide", -1);
        OPTIONS.markFeatureSeen("panel");
        EggHuntOptions.INSTANCE.setWelcomeSeen(true);
        // Marks the landscapes of LONDON as already notified so the new-landscapes dialog stays
        // closed.
        LocationLandscapeUtil.markAllLandscapesNotified(LONDON);
    }
}
