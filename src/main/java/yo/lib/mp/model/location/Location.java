/*
 * A named location whose id is resolved by its manager, with a forecast check for precipitation on
 * the location's local calendar day. select has to run first, because the check looks up the time
 * zone and the forecast by that id.
 */
package yo.lib.mp.model.location;

import java.util.TimeZone;

import time.TimeUtil;
import yo.lib.mp.model.weather.WeatherServer;

public class Location {
    private static final long DAY = 86400000L;
    private final LocationManager manager;
    public final String name;
    public final Weather weather = new Weather();
    private String id;

    public Location(LocationManager manager, String name) {
        this.manager = manager;
        this.name = name;
    }

    public void select(String id) {
        this.id = manager.resolveId(id);
    }

    public class Weather {
        public final Forecast forecast = new Forecast();
    }

    public class Forecast {
        /** Whether any forecast interval within the location's local today has precipitation. */
        public boolean checkPrecipitationToday() {
            long now = TimeUtil.now();
            int offset = TimeZone.getTimeZone(LocationInfoCollection.get(id).getTimeZone()).getOffset(now);
            // Example: offset +2 h, now 23:00 UTC, so local time is 01:00 the next day. Flooring
            // that to whole days and subtracting the offset gives local midnight as UTC, 22:00
            // UTC.
            long start = (now + offset) / DAY * DAY - offset;
            for (WeatherServer.Interval i : WeatherServer.loadForecast(id)) {
                // An interval counts if it overlaps the local day [start, start + DAY) and has any
                // precipitation.
                if (i.precipitation > 0 && i.start < start + DAY && i.end > start) return true;
            }
            return false;
        }
    }
}
