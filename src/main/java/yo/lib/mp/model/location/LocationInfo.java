/*
 * An immutable location record with two helpers for dates and sunlight. isNotableDate takes local
 * milliseconds and compares whole days with that year's Easter Sunday. isDaylight uses a rough
 * solar model built from latitude, longitude and UTC time.
 */
package yo.lib.mp.model.location;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class LocationInfo {
    private static final long DAY = 86400000L;
    private final String id, name, timeZone;
    private final double latitude, longitude;

    public LocationInfo(String id, String name, double latitude, double longitude, String timeZone) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeZone = timeZone;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTimeZone() {
        return timeZone;
    }

    /** Whether the date of localTime (local ms, read as UTC) is within `days` days of Easter Sunday. */
    public boolean isNotableDate(long localTime, int days) {
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(localTime);
        int y = cal.get(Calendar.YEAR);
        // anonymous Gregorian computus
        int a = y % 19, b = y / 100, c = y % 100, d = b / 4, e = b % 4, f = (b + 8) / 25, g = (b - f + 1) / 3;
        int h = (19 * a + b - d - g + 15) % 30, i = c / 4, k = c % 4, l = (32 + 2 * e + 2 * i - h - k) % 7;
        int m = (a + 11 * h + 22 * l) / 451, n = h + l - 7 * m + 114;
        cal.clear();
        // n / 31 is the month (3 or 4), made zero-based, and n % 31 + 1 is the day. Example: for
        // 2024, a=10, h=4, l=5, m=0 and n=123, which gives March 31.
        cal.set(y, n / 31 - 1, n % 31 + 1);
        // Both times are reduced to day numbers, so days = 0 matches only Easter Sunday, and days
        // = 1 adds Saturday and Monday; only the same year's Easter counts.
        return Math.abs(localTime / DAY - cal.getTimeInMillis() / DAY) <= days;
    }

    /** Whether the sun is above the horizon here at UTC time `time`. */
    public boolean isDaylight(long time) {
        double dayNumber = time / (double) DAY;
        double year = 365.2422;
        // dayNumber % year + 10 is near 0 about ten days before 1 January, which gives a
        // declination of about -23.44°. Half a year later it is about +23.44°.
        double decl = Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (dayNumber % year + 10) / year));
        // The fraction of the day times 24 gives UTC hours, at 15° per hour from noon plus
        // longitude. Example: 12:00 UTC at longitude 0 gives 0, which is solar noon.
        double hourAngle = Math.toRadians((dayNumber % 1 * 24 - 12) * 15 + longitude);
        double lat = Math.toRadians(latitude);
        // This is the sine of the sun's altitude; above zero means above the horizon, with no
        // allowance for refraction or the sun's disc.
        return Math.sin(lat) * Math.sin(decl) + Math.cos(lat) * Math.cos(decl) * Math.cos(hourAngle) > 0;
    }
}
