/*
 * Reads, through the application context, whether notifications are allowed for the app and
 * whether the channel named by CHANNEL_ID is enabled.
 */
package notification;

import platform.AppContext;
import system.NotificationSettings;

public class NotificationState {
    public static final String CHANNEL_ID = "prima";

    public static boolean isAllowed() {
        return NotificationSettings.areNotificationsEnabled(AppContext.getContext());
    }

    public static boolean isEnabled() {
        return NotificationSettings.isChannelEnabled(AppContext.getContext(), CHANNEL_ID);
    }
}
