/*
 * Reads the alarm rows through the content resolver into immutable Alarm values, using the content
 * uri built from AlarmProvider's authority.
 */
package alarm;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** A row of the app's alarm table, served by AlarmProvider. */
public class Alarm {
    public static final Uri CONTENT_URI = Uri.parse("content://" + AlarmProvider.AUTHORITY + "/alarms");
    public final long id;
    public final int hour, minutes;
    public final boolean enabled;

    Alarm(long id, int hour, int minutes, boolean enabled) {
        this.id = id;
        this.hour = hour;
        this.minutes = minutes;
        this.enabled = enabled;
    }

    /** The args are bound only with a selection. */
    public static List<Alarm> getAlarms(ContentResolver resolver, String selection, String[] args) {
        List<Alarm> list = new ArrayList<>();
        // The cursor indices below follow this order: 0 id, 1 hour, 2 minutes, 3 enabled.
        String[] columns = {"_id", "hour", "minutes", "enabled"};
        // The resource statement closes the cursor on return or exception. Enabled is stored as an
        // integer, and any nonzero value reads as true; a table with no rows gives an empty list.
        try (Cursor c = resolver.query(CONTENT_URI, columns, selection, selection == null ? null : args, null)) {
            while (c.moveToNext()) list.add(new Alarm(c.getLong(0), c.getInt(1), c.getInt(2), c.getInt(3) != 0));
        }
        return list;
    }
}
