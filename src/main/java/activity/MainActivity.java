/*
 * Sets up the app context and session bookkeeping, then puts a MainFragment in the main container
 * and forwards permission results to it. The install version code is recorded once, on the first
 * launch that finds it still 0.
 */
package activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import platform.AppContext;
import yo.app.R;
import yo.lib.mp.model.options.GeneralOptions;
import yo.lib.mp.model.options.GeneralSettings;

/** The launcher activity: counts the session and hosts the MainFragment. */
public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.setContext(getApplicationContext());
        // Only a fresh start counts as a new session; a recreation with saved state does not. The
        // offers compare this count with their next launch count.
        if (savedInstanceState == null) {
            GeneralSettings.INSTANCE.setActivitySessionCount(GeneralSettings.INSTANCE.getActivitySessionCount() + 1);
        }
        if (GeneralOptions.INSTANCE.getInstallVersionCode() == 0) {
            try {
                GeneralOptions.INSTANCE.setInstallVersionCode(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager restores the old fragment, so a second one is
        // not added.
        if (getSupportFragmentManager().findFragmentById(R.id.main_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, new MainFragment()).commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainFragment fragment = (MainFragment) getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (fragment != null) fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
