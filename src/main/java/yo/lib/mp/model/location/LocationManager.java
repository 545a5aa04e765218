/*
 * Reads and writes location choices in the "options" preferences: the fixed home id, the selected
 * id and one landscape id per location. resolveId maps "#home" to the fixed home id. Callers
 * therefore get a real id, or null when no home is set.
 */
package yo.lib.mp.model.location;

import platform.AppContext;

/** Location ids kept in the app's preferences; "#home" stands for the fixed home. */
public class LocationManager {
    private static String get(String key, String def) {
        return AppContext.getPrefs().getString(key, def);
    }

    private static void put(String key, String value) {
        AppContext.getPrefs().edit().putString(key, value).apply();
    }

    public String getFixedHomeId() {
        return get("location.fixedHomeId", null);
    }

    public void setFixedHomeId(String id) {
        put("location.fixedHomeId", id);
    }

    public String getSelectedId() {
        // With nothing stored, the selection is "#home" and follows the home.
        return get("location.selectedId", "#home");
    }

    public void setSelectedId(String id) {
        put("location.selectedId", id);
    }

    public String resolveHomeId() {
        return getFixedHomeId();
    }

    public String resolveId(String id) {
        // Any id other than "#home", null included, passes through unchanged.
        return "#home".equals(id) ? resolveHomeId() : id;
    }

    public String getLandscapeId(String locationId) {
        // The key uses the id as given, so "#home" and the resolved home id keep separate
        // landscape entries.
        return get("location.landscape." + locationId, null);
    }

    public void setLandscapeId(String locationId, String landscapeId) {
        put("location.landscape." + locationId, landscapeId);
    }
}
