/*
 * Keeps the application context in a static field for code that has no context of its own. It also
 * reads the "options" preferences and tab-separated raw resources through that context. setContext
 * has to run before getPrefs or readRows, both of which dereference the stored context.
 */
package platform;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class AppContext {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        // Storing the application context, not the caller's activity, keeps the field from holding
        // on to an activity.
        context = c.getApplicationContext();
    }

    public static SharedPreferences getPrefs() {
        return context.getSharedPreferences("options", Context.MODE_PRIVATE);
    }

    /** The rows of a tab-separated data file in res/raw, blank lines left out. */
    public static List<String[]> readRows(int rawId) {
        List<String[]> rows = new ArrayList<>();
        try (Scanner s = new Scanner(context.getResources().openRawResource(rawId), "UTF-8")) {
            while (s.hasNextLine()) {
                String line = s.nextLine();
                if (!line.isEmpty()) rows.add(line.split("\t"));
            }
        }
        return rows;
    }
}
