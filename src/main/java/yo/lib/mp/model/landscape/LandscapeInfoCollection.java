/*
 * Loads the landscape list once, on first access, and caches it; get scans the list and returns
 * null for an unknown id.
 */
package yo.lib.mp.model.landscape;

import java.util.ArrayList;
import java.util.List;

import platform.AppContext;
import yo.app.R;

/** The landscapes of res/raw/landscapes.txt: id, name, isNew (1 or 0), tab-separated. */
public class LandscapeInfoCollection {
    private static List<LandscapeInfo> all;

    public static synchronized List<LandscapeInfo> getAll() {
        if (all == null) {
            all = new ArrayList<>();
            // Only "1" in the third field marks a landscape as new; any other text means not new.
            for (String[] f : AppContext.readRows(R.raw.landscapes)) all.add(new LandscapeInfo(f[0], f[1], f[2].equals("1")));
        }
        return all;
    }

    public static LandscapeInfo get(String id) {
        for (LandscapeInfo info : getAll()) if (info.getId().equals(id)) return info;
        return null;
    }
}
