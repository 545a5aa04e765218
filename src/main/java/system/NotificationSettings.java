/*
 * Answers whether the app's notifications, and a given channel, are turned on. It also opens the
 * system notification settings screen for the app or for one channel. On Android versions that
 * lack the matching setting, the checks return true.
 */
package system;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class NotificationSettings {
    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static boolean areNotificationsEnabled(Context context) {
        // Before API 24 the manager has no app-wide switch to read, so notifications count as
        // allowed.
        return Build.VERSION.SDK_INT < 24 || manager(context).areNotificationsEnabled();
    }

    /** A channel not created yet counts as enabled: the app creates it when it first posts. */
    public static boolean isChannelEnabled(Context context, String id) {
        // Notification channels exist only from API 26.
        if (Build.VERSION.SDK_INT < 26) return true;
        NotificationChannel channel = manager(context).getNotificationChannel(id);
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    public static void openNotificationSettings(Context context) {
        context.startActivity(intent(context, Settings.ACTION_APP_NOTIFICATION_SETTINGS));
    }

    public static void openChannelSettings(Context context, String id) {
        // This settings action exists only from API 26 and opens the channel named by the extra.
        context.startActivity(intent(context, Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).putExtra(Settings.EXTRA_CHANNEL_ID, id));
    }

    private static Intent intent(Context context, String action) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context,
        // start the settings activity.
        return new Intent(action).putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
