/*
 * Reads "event" rows from the same bookmark.db file the bookmark code uses and returns them as
 * EventItem2 objects. open() must run before findEvents, because it sets the db handle that the
 * query uses. findEvents filters by type, month and day with bound arguments and maps each row by
 * column name. The helper creates the table. Because both helpers share one file at version 1, it
 * also creates the table on open when the other helper made the file.
 */
package app.news.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EventDatabase {
    public SQLiteDatabase db;
    public EventDbHelper helper;
    public String[] columns = new String[]{"id", "fav", "month", "day", "type", "title", "content", "more"};

    /**
     * month and day are TEXT columns and the arguments are sent as strings, so matching is by
     * exact text: a row stored as "3" matches month 3, but one stored as "03" does not. A null
     * type becomes the string "null".
     */
    public List<EventItem2> findEvents(String str, int i, int i2) {
        StringBuilder sb = new StringBuilder();
        sb.append("type == ?");
        sb.append(" AND ");
        sb.append("month");
        sb.append(" == ?");
        sb.append(" AND ");
        sb.append("day");
        sb.append(" == ?");
        String[] selectionArgs = {String.valueOf(str), String.valueOf(i), String.valueOf(i2)};
        Cursor query = this.db.query(true, "event", this.columns, sb.toString(), selectionArgs, null, null, null, null);
        ArrayList<EventItem2> events = new ArrayList<>();
        // getInt on the TEXT month and day columns converts the stored text to a number by
        // SQLite's rules.
        if (query.getCount() > 0) {
            while (query.moveToNext()) {
                EventItem2 event = new EventItem2();
                event.id = query.getInt(query.getColumnIndex("id"));
                event.fav = query.getInt(query.getColumnIndex("fav"));
                event.month = query.getInt(query.getColumnIndex("month"));
                event.day = query.getInt(query.getColumnIndex("day"));
                event.type = query.getString(query.getColumnIndex("type"));
                event.title = query.getString(query.getColumnIndex("title"));
                event.content = query.getString(query.getColumnIndex("content"));
                event.more = query.getString(query.getColumnIndex("more"));
                events.add(event);
            }
        }
        query.close();
        return events;
    }

    public EventDatabase(Context context) {
        this.helper = new EventDbHelper(context);
    }

    public EventDatabase open() {
        this.db = this.helper.getWritableDatabase();
        return this;
    }

    public static class EventDbHelper extends SQLiteOpenHelper {
        public EventDbHelper(Context context) {
            super(context, "bookmark.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // Any SQLException here is printed and not rethrown, so a failed create only shows
                // up later as a missing table.
                db.execSQL("CREATE TABLE \"event\" ( \"id\" INTEGER PRIMARY KEY  NOT NULL , \"fav\" INTEGER NOT NULL  DEFAULT 0 , \"month\" TEXT, \"day\" TEXT , \"type\" TEXT , \"title\" TEXT, \"content\" TEXT, \"more\" TEXT)");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            // When BookmarkDbHelper made the shared file first, this helper's onCreate never ran.
            if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type = ? AND name = ?", new String[]{"table", "event"}) == 0) {
                onCreate(db);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int i, int i2) {
            Log.w("newsreader.example", "Upgrading database from version " + i + " to " + i2 + ", which will destroy all old data");
            // Drops only the event table; the bookmark table in the same file is handled by its
            // own helper.
            db.execSQL("DROP TABLE IF EXISTS event");
            onCreate(db);
        }
    }
}
