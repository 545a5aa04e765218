/*
 * Hosts the app's screen and builds, for each fragment instance, the AndroidWindow, the
 * TutorialController on top of it and the LandscapePicker. The window and the guides reach back
 * here for the picker and for the permission, rate, panel and update controllers. The first guide
 * is started once, after the view exists, through the window's main thread controller. Permission
 * results arrive from MainActivity and go on to PermissionController.
 */
package activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.AndroidWindow;
import app.tutorial.TutorialController;
import i18n.Translator;
import navigation.PanelController;
import update.AppUpdater;
import yo.lib.mp.model.options.GeneralOptions;

/** The main screen: owns the window, the tutorial controller and the small controllers the guides call. */
public class MainFragment extends Fragment {
    private AndroidWindow window;
    private TutorialController controller;
    private LandscapePicker landscapePicker;
    private final PermissionController permissionController = new PermissionController(this);
    private final RateController rateController = new RateController();
    private final PanelController panelController = new PanelController();
    private AppUpdater appUpdater;
    private boolean guideStarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        landscapePicker = new LandscapePicker(this);
        // The window needs the attached activity, which onCreate already has, and the tutorial
        // controller needs the window, so this order holds.
        window = new AndroidWindow(this);
        controller = new TutorialController(window);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(requireContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again for the same instance when its view is rebuilt; the flag
        // keeps the first guide from being started twice.
        if (guideStarted) return;
        guideStarted = true;
        window.getThreadController().post(controller::startFirstGuide);
    }

    public Context getUiContext() {
        return requireActivity();
    }

    public AndroidWindow getAndroidWindow() {
        return window;
    }

    public TutorialController getController() {
        return controller;
    }

    public LandscapePicker getLandscapePicker() {
        return landscapePicker;
    }

    public PermissionController getPermissionController() {
        return permissionController;
    }

    public RateController getRateController() {
        return rateController;
    }

    public AppUpdater getAppUpdater() {
        // Built on first use against the current activity and kept for the fragment's life.
        if (appUpdater == null) appUpdater = new AppUpdater(requireActivity());
        return appUpdater;
    }

    public PanelController getPanelController() {
        return panelController;
    }

    public void openStoreForUpdate() {
        window.openUrl(storeUrl(), false);
    }

    public boolean isActivityDestroyed() {
        FragmentActivity activity = getActivity();
        // Also true when the fragment is detached and has no activity.
        return activity == null || activity.isDestroyed();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionController.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private String storeUrl() {
        // Store link for this package, used by both the update path and the rating path.
        return "market://details?id=" + requireContext().getPackageName();
    }

    /** Asks for a rating; Rate opens the store page and stops further asking. */
    public class RateController {
        public void show() {
            new AlertDialog.Builder(requireActivity())
                    .setTitle(Translator.translate("Rate the app"))
                    .setMessage(Translator.translate("Do you enjoy the app? Please rate it in the store."))
                    .setPositiveButton(Translator.translate("Rate"), (d, which) -> {
                        // Rating clears the rate-required option; Later only closes the dialog and
                        // leaves the option set.
                        GeneralOptions.INSTANCE.setRateRequired(false);
                        window.openUrl(storeUrl(), false);
                    })
                    .setNegativeButton(Translator.translate("Later"), null)
                    .show();
        }
    }
}
