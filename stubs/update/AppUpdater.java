// Stand-in for the Play in-app update service: startUpdate opens the app's store page, then calls back.
package update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import core.Logger;
import rs.lib.mp.RsError;

public class AppUpdater {
    public interface Callback {
        void onResult(RsError error);
    }

    private final Activity activity;

    public AppUpdater(Activity activity) { this.activity = activity; }

    public void startUpdate(int code, Callback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivityForResult(intent, code);
        } catch (ActivityNotFoundException e) {
            Logger.logException(e);
            callback.onResult(new RsError("No store app to open the update page"));
            return;
        }
        // Reports success once the store page opens; Play's in-app update reports its outcome
        // later, through onActivityResult.
        callback.onResult(null);
    }
}
