/*
 * Launches MainActivity under Robolectric and drains the main looper so work posted at start-up
 * runs. It then prints the current guide's class, any screen message, and what the latest shown
 * dialog contains. The dialog's view tree is walked depth-first, printing check boxes, buttons and
 * non-empty texts. The walk skips hidden views, the standard alert buttons and text equal to the
 * title. The alert buttons are printed afterwards in positive, negative, neutral order.
 */
import static org.robolectric.Shadows.shadowOf;

import activity.MainActivity;
import activity.MainFragment;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start command: starts MainActivity under Robolectric and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    /**
     * Order in which alert buttons are printed after the tree walk.
     */
    private static final int[] ALERT_BUTTONS = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};

    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks posted during setup, such as starting the first guide, before anything is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        MainFragment fragment = (MainFragment) activity.getSupportFragmentManager().findFragmentById(yo.app.R.id.main_container);
        Object guide = fragment.getController().getCurrentGuide();
        System.out.println("Guide: " + (guide == null ? "none" : guide.getClass().getSimpleName()));
        Object message = fragment.getAndroidWindow().getStage().getView().getScreen().getMessage();
        if (message != null) System.out.println("Screen message: " + message);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns when no dialog was ever shown or the latest one is already dismissed.
        if (dialog == null || !dialog.isShowing()) {
            System.out.println("No dialog is open");
            return;
        }
        CharSequence title = null;
        if (dialog instanceof AlertDialog) {
            title = shadowOf((AlertDialog) dialog).getTitle();
            if (title != null && title.length() > 0) System.out.println("Dialog title: " + title);
        }
        // The title is passed so the walk does not print it again as plain text; for a non-alert
        // dialog it stays null.
        walk(dialog.getWindow().getDecorView(), title);
        if (dialog instanceof AlertDialog) {
            for (int which : ALERT_BUTTONS) {
                Button b = ((AlertDialog) dialog).getButton(which);
                if (b != null && b.isShown()) System.out.println("Dialog button: " + b.getText());
            }
        }
    }

    private static void walk(View v, CharSequence title) {
        // isShown is false for any view under a hidden parent, so a hidden view's whole subtree is
        // skipped.
        if (!v.isShown()) return;
        int id = v.getId();
        // button1, button2 and button3 are the alert's positive, negative and neutral buttons,
        // which run prints separately.
        if (id == android.R.id.button1 || id == android.R.id.button2 || id == android.R.id.button3) return;
        // CompoundButton is tested before Button and TextView because it extends both, so a
        // checked box prints as "Check box: [x] Show again" rather than as a button.
        if (v instanceof CompoundButton) {
            CompoundButton c = (CompoundButton) v;
            System.out.println("Check box: [" + (c.isChecked() ? "x" : " ") + "] " + c.getText());
        } else if (v instanceof Button) {
            System.out.println("Button: " + ((Button) v).getText());
        } else if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text.length() > 0 && !text.toString().equals(String.valueOf(title))) System.out.println("Text: " + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) walk(g.getChildAt(i), title);
        }
    }
}
