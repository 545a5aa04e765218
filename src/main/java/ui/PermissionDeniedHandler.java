package ui;

import android.app.Activity;

import system.NotificationSettings;

/** After a denied notification permission, opens the app's notification settings. */
public class PermissionDeniedHandler {
    public PermissionDeniedHandler(Activity activity) {
        NotificationSettings.openNotificationSettings(activity);
    }
}
