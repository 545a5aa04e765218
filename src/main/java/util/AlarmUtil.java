/*
 * Before API 31, exact alarms need no special access, so the check is true; from API 31 on,
 * AlarmManager is asked.
 */
package util;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;

public class AlarmUtil {
    /** Whether the app may schedule exact alarms. */
    public static boolean isAlarmServiceOn(Context context) {
        return Build.VERSION.SDK_INT < 31
                || ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms();
    }
}
