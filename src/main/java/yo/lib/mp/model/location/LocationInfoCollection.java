/*
 * Loads the location list once, on first access, under a lock so that concurrent first calls parse
 * it only once, then caches it. get scans the list and returns null for an unknown or null id.
 */
package yo.lib.mp.model.location;

import java.util.ArrayList;
import java.util.List;

import platform.AppContext;
import yo.app.R;

/** The locations of res/raw/locations.txt: id, name, latitude, longitude, time zone id (tab-separated). */
public class LocationInfoCollection {
    private static List<LocationInfo> all;

    public static synchronized List<LocationInfo> getAll() {
        if (all == null) {
            all = new ArrayList<>();
            for (String[] f : AppContext.readRows(R.raw.locations)) {
                // Latitude and longitude need dot decimals; anything else makes parseDouble throw
                // NumberFormatException.
                all.add(new LocationInfo(f[0], f[1], Double.parseDouble(f[2]), Double.parseDouble(f[3]), f[4]));
            }
        }
        return all;
    }

    public static LocationInfo get(String id) {
        for (LocationInfo info : getAll()) if (info.getId().equals(id)) return info;
        return null;
    }
}
