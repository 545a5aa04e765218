// Stand-in for the remote config service: values come from SharedPreferences "remote_config", which a run or test writes.
package yo.lib.mp.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import platform.AppContext;

public class YoRemoteConfig {
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) { return prefs().getBoolean(key, false); }

    /** The latest release's version code (a long "release_version_code"), 0 when unknown. */
    public long getReleaseVersionCode() { return prefs().getLong("release_version_code", 0); }

    public boolean isNewReleaseAvailable() {
        Context c = AppContext.getContext();
        try {
            return getReleaseVersionCode() > c.getPackageManager().getPackageInfo(c.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
