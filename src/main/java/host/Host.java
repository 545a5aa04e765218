/*
 * Gives the app one shared Host that exposes the model and a notification controller.
 * NotificationController.update rebuilds the ongoing weather notification. On API 26 and later it
 * first makes sure the channel exists. It cancels the notification when notifications are blocked
 * for the app, the channel is off or the permission is missing. Otherwise it posts the
 * notification, titled with the home location's name.
 */
package host;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import i18n.Translator;
import notification.NotificationState;
import platform.AppContext;
import util.AndroidUtil;
import yo.app.R;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.location.LocationInfoCollection;

public class Host {
    private static final Host instance = new Host();
    private final NotificationController notificationController = new NotificationController();

    public static Host getInstance() {
        return instance;
    }

    public YoModel getModel() {
        return YoModel.INSTANCE;
    }

    public NotificationController getNotificationController() {
        return notificationController;
    }

    /** The ongoing status-bar notification with the weather at home. */
    public static class NotificationController {
        /**
         * A fixed ID lets cancel remove exactly the notification that notify posted.
         */
        private static final int ID = 1;

        public void update() {
            Context context = AppContext.getContext();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channel = NotificationState.CHANNEL_ID;
            // Once the channel exists, isEnabled reads its real importance instead of treating a
            // missing channel as enabled.
            if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(channel) == null) {
                manager.createNotificationChannel(new NotificationChannel(channel,
                        Translator.translate("Temperature in Status Bar"), NotificationManager.IMPORTANCE_LOW));
            }
            if (!NotificationState.isAllowed() || !NotificationState.isEnabled() || !AndroidUtil.hasNotificationPermission(context)) {
                manager.cancel(ID);
                return;
            }
            // With no fixed home, or an id not in the location list, home is null and the generic
            // title is used.
            LocationInfo home = LocationInfoCollection.get(YoModel.INSTANCE.getLocationManager().resolveHomeId());
            // The builder that takes a channel id exists only from API 26.
            Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, channel) : new Notification.Builder(context);
            builder.setSmallIcon(R.mipmap.ic_launcher).setOngoing(true)
                    .setContentTitle(home == null ? Translator.translate("Weather") : Translator.format("Weather at {0}", home.getName()));
            // Notifying with the same ID replaces the earlier notification instead of adding
            // another.
            manager.notify(ID, builder.build());
        }
    }
}
