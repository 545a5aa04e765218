/*
 * Exposes one SQLite table of alarms to content resolvers, with Alarm as the reader. Each
 * operation passes its selection, args and values straight to the alarms table.
 */
package alarm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/** The alarms table (_id, hour, minutes, enabled) at content://yo.app.alarm/alarms. */
public class AlarmProvider extends ContentProvider {
    public static final String AUTHORITY = "yo.app.alarm";
    private static final String TABLE = "alarms";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Only the helper is made here; the database is opened, and created if missing, when a
        // readable or writable database is first requested.
        helper = new SQLiteOpenHelper(getContext(), "alarms.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when the database file does not exist yet; the schema version is 1.
                db.execSQL("CREATE TABLE alarms (_id INTEGER PRIMARY KEY AUTOINCREMENT, hour INTEGER, minutes INTEGER, enabled INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] args, String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, columns, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id from insert is appended to the given uri; SQLiteDatabase.insert gives -1
        // on failure.
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(TABLE, null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Returns the number of rows changed; a null selection matches every row.
        return helper.getWritableDatabase().update(TABLE, values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return helper.getWritableDatabase().delete(TABLE, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
