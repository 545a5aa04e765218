/*
 * Offers an in-app update once for each release that remote config advertises. needsUpdate
 * compares the advertised release version code with the last one offered. The update callback
 * stores the current code whether or not the update succeeded, so the same release is not offered
 * again.
 */
package app.tutorial;

import core.Logger;

import guide.Guide;

import rs.lib.mp.RsError;

import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.YoRemoteConfig;
import yo.lib.mp.model.options.GeneralOptions;

public class FlexibleAppUpdateGuide extends Guide {

	public static boolean needsUpdate() {
		YoRemoteConfig config = YoModel.remoteConfig;
		Logger.log("FlexibleAppUpdateGuide.need(), remoteConfig.isNewReleaseAvailable()=" + config.isNewReleaseAvailable() + ", release_version_code=" + config.getReleaseVersionCode());
		if (!config.isNewReleaseAvailable()) return false;

		long version_code = config.getReleaseVersionCode();
		long lastOfferVersionCode = GeneralOptions.INSTANCE.getAppUpdate().getLastOfferVersionCode();
		Logger.log("FlexibleAppUpdateGuide.need(), lastOfferVersionCode=" + lastOfferVersionCode);
		return lastOfferVersionCode != version_code;
	}

	public FlexibleAppUpdateGuide(TutorialController controller) {
		super(controller);
	}

	@Override
	protected void doStart() {
		((TutorialController) controller).getMainFragment().getAppUpdater().startUpdate(0, this::onUpdateCallback);
	}

	private void onUpdateCallback(RsError error) {
		Logger.log("FlexibleAppUpdateGuide.UpdateSessionCallback(), error=" + error + ", myIsCancelled=" + isCancelled);
		long version_code = YoModel.remoteConfig.getReleaseVersionCode();
		GeneralOptions.INSTANCE.getAppUpdate().setLastOfferVersionCode(version_code);
		// The version is saved before this check, so a cancelled guide still counts the release as
		// offered; only finish is skipped.
		if (isCancelled) return;
		finish();
	}
}
