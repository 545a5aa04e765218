// Stand-in for the ads consent (GDPR) service: the consent form is an ad service not rebuilt here, so a request is only recorded.
package consent;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import core.Logger;
import platform.AppContext;

public class AndroidGdprController {
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public boolean isConsentRequired() { return !prefs().getBoolean("requested", false); }

    public void requestConsent(Fragment fragment) {
        Logger.log("AndroidGdprController.requestConsent(), fragment=" + fragment);
        prefs().edit().putBoolean("requested", true).apply();
    }
}
