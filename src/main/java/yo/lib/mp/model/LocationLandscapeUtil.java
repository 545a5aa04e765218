/*
 * Tracks, for each location, which new landscapes the user has already been told about, in a
 * string-set preference keyed by location id. findLandscapesToNotifyAbout returns the new
 * landscapes not yet in that set. markAllLandscapesNotified adds every current new landscape, so
 * the next find returns an empty list.
 */
package yo.lib.mp.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import platform.AppContext;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.landscape.LandscapeInfoCollection;

public class LocationLandscapeUtil {
    private static Set<String> notified(String locationId) {
        // The shared HashSet default means an unknown location has notified nobody yet.
        return AppContext.getPrefs().getStringSet("notifiedLandscapes." + locationId, new HashSet<>());
    }

    public static List<LandscapeInfo> findLandscapesToNotifyAbout(String locationId) {
        Set<String> notified = notified(locationId);
        List<LandscapeInfo> list = new ArrayList<>();
        for (LandscapeInfo info : LandscapeInfoCollection.getAll()) {
            if (info.isNew() && !notified.contains(info.getId())) list.add(info);
        }
        return list;
    }

    public static void markAllLandscapesNotified(String locationId) {
        if (locationId == null) return;
        // Android asks that the set returned by getStringSet not be modified, so a copy is changed
        // and written back.
        Set<String> ids = new HashSet<>(notified(locationId));
        for (LandscapeInfo info : LandscapeInfoCollection.getAll()) if (info.isNew()) ids.add(info.getId());
        AppContext.getPrefs().edit().putStringSet("notifiedLandscapes." + locationId, ids).apply();
    }
}
