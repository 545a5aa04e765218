/*
 * Adapts the shared Window to an Android fragment: the AppStage is built on the fragment's
 * activity, thread work goes to the main thread, and urls open through view intents. The
 * constructor ties the hud and the inspector folder to the saved ui options, and the landscape and
 * location setters write to the location manager. It also owns the inspector guide and overlay
 * controllers that the tutorial reaches through it.
 */
package app;

import activity.MainFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import base.ThreadController;
import base.Threading;
import core.Logger;
import inspector.InspectorFolder;
import host.AppStage;
import host.LandscapeContext;
import hud.Hud;
import rs.lib.mp.pixi.SpriteAtlas;
import screen.AppScreen;
import window.Window;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.LocationManager;
import yo.lib.mp.model.options.GeneralOptions;
import yo.lib.mp.model.options.UiOptions;

/** The window on Android: the fragment's stage, and the user's hud and inspector toggles recorded in the options. */
public class AndroidWindow extends Window {
    private final MainFragment fragment;
    private final AppStage stage;
    private final InspectorGuideController inspectorGuideController;
    private final OverlayController overlayController;

    public AndroidWindow(MainFragment fragment) {
        this.fragment = fragment;
        stage = new AppStage(fragment.requireActivity());
        AppScreen screen = stage.getView().getScreen();
        Hud hud = screen.hud();
        // Each toggle records which swipe the user made: down when the hud ends expanded, up when
        // it ends collapsed. It also stores the expanded state as the hud's visibility.
        hud.onToggled.add(e -> {
            boolean expanded = hud.isExpanded();
            if (expanded) {
                GeneralOptions.INSTANCE.setWasHudSwipedDown(true);
            } else {
                GeneralOptions.INSTANCE.setWasHudSwipedUp(true);
            }
            UiOptions.Hud.INSTANCE.setVisible(expanded);
        });
        InspectorFolder folder = screen.hudController().inspectorFolder();
        // The inspector's visibility option mirrors the folder's expanded state after every
        // change.
        folder.onChanged.add(e -> UiOptions.Hud.INSTANCE.getInspector().setVisible(folder.isExpanded()));
        inspectorGuideController = new InspectorGuideController(screen);
        overlayController = new OverlayController(fragment);
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Context getContext() {
        // Throws if the fragment is not attached, as requireActivity does.
        return fragment.requireActivity();
    }

    @Override
    public ThreadController getThreadController() {
        return Threading.getInstance().getMainThread();
    }

    @Override
    public AppStage getStage() {
        return stage;
    }

    @Override
    public LandscapeContext getLandscapeContext() {
        return stage.getLandscapeContext();
    }

    @Override
    public SpriteAtlas getAssets() {
        return stage.uiAtlas;
    }

    @Override
    public void openUrl(String url, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn("No app opens " + url);
        }
    }

    /** Sets the landscape of the selected location; LocationManager always stores it. */
    public void selectLandscape(String id, boolean persist) {
        LocationManager manager = YoModel.INSTANCE.getLocationManager();
        // resolveId maps the selected location id before the landscape is stored against it; the
        // flag records that a landscape was chosen at least once.
        manager.setLandscapeId(manager.resolveId(manager.getSelectedId()), id);
        GeneralOptions.INSTANCE.setWasAnyLandscapeSelected(true);
    }

    public void selectLocation(String id, boolean persist) {
        YoModel.INSTANCE.getLocationManager().setSelectedId(id);
    }

    public InspectorGuideController getInspectorGuideController() {
        return inspectorGuideController;
    }

    public OverlayController getOverlayController() {
        return overlayController;
    }
}
