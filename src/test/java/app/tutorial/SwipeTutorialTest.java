/*
 * Checks the time-swipe and HUD swipe-down tutorials with the default time zone pinned to UTC and
 * restored after each test. Hint labels and buttons are private fields of the guide's
 * swipeController, read by f through reflection. The swipe hint advances only on forward swipes
 * that each reach two hours, and LIVE then ends the tutorial after a delay. The HUD tutorial
 * completes when the HUD is opened and closed, or ends by its close button once that appears.
 */
package app.tutorial;

import static org.junit.Assert.*;

import guide.Guide;
import java.util.TimeZone;
import org.junit.*;
import org.robolectric.annotation.Config;
import rs.lib.mp.pixi.Container;
import ui.TextLabel;
import yo.lib.mp.gl.landscape.core.LandscapeSwipeController;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.UiOptions;

public class SwipeTutorialTest extends AppTest {
    /**
     * Two hours in milliseconds, the forward span a swipe needs to count.
     */
    static final long H2 = 7_200_000;
    final TimeZone tz = TimeZone.getDefault();

    @Before public void utc() { TimeZone.setDefault(TimeZone.getTimeZone("UTC")); }
    @After public void back() { TimeZone.setDefault(tz); }

    // The stand-in screen keeps no children list, so the shown labels are read from the guide.
    static <T> T f(Object o, String n) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones, and the cast to T is unchecked.
        java.lang.reflect.Field x = o.getClass().getDeclaredField(n);
        x.setAccessible(true);
        return (T) x.get(o);
    }

    Guide timeSwipe() {
        // No returningUser here, so with home set the first guide is the time-swipe tutorial.
        YoModel.INSTANCE.getLocationManager().setFixedHomeId(LONDON);
        launch();
        return current();
    }

    @Test public void timeSwipeToLive() throws Exception {
        Guide g = timeSwipe();
        TextLabel hint = f(f(g, "swipeController"), "hintText");
        assertEquals("Swipe the screen to see weather changes over time", hint.getText());
        LandscapeSwipeController s = screen().getSwipeController();
        s.swipe(H2);
        assertEquals("And one more time", hint.getText());
        s.swipe(H2);
        assertEquals("Press the 'LIVE' button to return to current time", hint.getText());
        assertTrue(screen().getTimeBar().getLiveButton().getController().isActive());
        screen().getTimeBar().pressLive();
        assertEquals("Watch weather with pleasure", screen().getMessage());
        idleFor(2100);
        assertTrue(g.isFinished());
        assertTrue(OPTIONS.isTutorialComplete());
        assertTrue(current() instanceof NotificationPermissionGuide);
    }

    @Test public void timeSwipeLocalZone() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-03:00"));
        TextLabel hint = f(f(timeSwipe(), "swipeController"), "hintText");
        // In a non-UTC zone a swipe one minute short of two hours still does not count.
        screen().getSwipeController().swipe(H2 - 60_000);
        assertEquals("Swipe the screen to see weather changes over time", hint.getText());
    }

    @Test public void timeSwipeRules() throws Exception {
        Guide g = timeSwipe();
        Object c = f(g, "swipeController");
        TextLabel hint = f(c, "hintText");
        Container finger = f(c, "finger");
        LandscapeSwipeController s = screen().getSwipeController();
        s.swipe(H2 - 60_000);
        // A short swipe and a backward one leave the first hint; then one full and one short
        // forward swipe reach only the second.
        s.swipe(-2 * H2);
        assertEquals("Swipe the screen to see weather changes over time", hint.getText());
        s.swipe(H2);
        s.swipe(H2 - 60_000);
        assertEquals("And one more time", hint.getText());
        // Starting the swipe-down guide finishes the time-swipe guide without completing the
        // tutorial, and its hint and finger leave the scene.
        controller().showSwipeDownGuide();
        idle();
        assertTrue(g.isFinished());
        assertFalse(OPTIONS.isTutorialComplete());
        assertNull(hint.parent);
        assertNull(finger.parent);
        assertTrue(current() instanceof SwipeDownGuide);
    }

    @Test public void hudRoundTrip() throws Exception {
        returningUser();
        UiOptions.Hud.INSTANCE.setVisible(false);
        launch();
        Guide g = current();
        TextLabel d = f(f(g, "swipeController"), "descriptionLabel");
        assertEquals("Tap the temperature to reveal weather information", d.getText());
        // Opening the HUD completes the step and swaps the description, and closing it finishes
        // the guide.
        screen().hud().setExpanded(true);
        idle();
        assertTrue(OPTIONS.isTutorialSwipeDownComplete());
        assertEquals("To hide weather information, drag it upwards", d.getText());
        screen().hud().setExpanded(false);
        assertTrue(g.isFinished());
        assertNull(current());
        assertNull(d.parent);
    }

    /**
     * The close button stays hidden at 1.9 seconds and is shown by 3 seconds; clicking it cancels
     * the tutorial.
     */
    @Test @Config(instrumentedPackages = "app.tutorial")
    public void hudClose() throws Exception {
        returningUser();
        launch();
        controller().showSwipeDownGuide();
        idle();
        Guide g = current();
        Object c = f(g, "swipeController");
        TextLabel close = f(c, "closeButton"), d = f(c, "descriptionLabel");
        idleFor(1900);
        assertFalse(close.isVisible());
        idleFor(1100);
        assertTrue(close.isVisible());
        // The HUD slider sits off 0 while the tutorial runs and returns to 0 once it is closed.
        assertNotEquals(0f, screen().hud().slider().getY(), 0);
        close.click();
        idle();
        assertTrue(OPTIONS.isTutorialSwipeDownCancelled());
        assertTrue(g.isFinished());
        assertEquals(0f, screen().hud().slider().getY(), 0);
        assertNull(close.parent);
        assertNull(d.parent);
    }
}
