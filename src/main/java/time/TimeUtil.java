package time;

import java.util.TimeZone;

public class TimeUtil {
    public static long now() {
        return System.currentTimeMillis();
    }

    /** Now, shifted to the local time of the time zone. */
    public static long localTime(String timeZone) {
        long t = now();
        return t + TimeZone.getTimeZone(timeZone).getOffset(t);
    }

    public static boolean isNull(long time) {
        return time == 0;
    }
}
