/*
 * Stores bookmarked articles in a "main" table inside bookmark.db and reads them back as Bookmark
 * objects. The outer class owns a helper and, once open() has run, a writable handle in db.
 * existsById and getUnfavorites both use that handle, so they fail on a null db if open() was
 * never called. Query results pass through readBookmarks, which maps each row by column name. The
 * nested helper creates the table, creates it again on open if the other helper built the shared
 * file first, and drops it on a version change.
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

public class BookmarkDatabase {
    public SQLiteDatabase db;
    public BookmarkDbHelper helper;
    /**
     * Rows are read by name, so this order only sets the cursor's column order, but every name
     * must exist in the table.
     */
    public String[] columns = new String[]{"id", "title", "author", "link", "category", "description", "image", "feed", "feedname", "cat", "pubDate", "fav"};

    public boolean existsById(int id) {
        // The id is an int, so the concatenated selection holds only digits and an optional minus
        // sign; any matching row makes the result true.
        Cursor query = this.db.query("main", this.columns, "id == " + id, null, null, null, null);
        int count = query.getCount();
        query.close();
        return count > 0;
    }


    /**
     * Walks the cursor from its current position, so a freshly queried cursor yields every row.
     * The caller keeps ownership and must close it, and an empty cursor gives an empty list.
     */
    public final List<Bookmark> readBookmarks(Cursor cursor) {
        ArrayList<Bookmark> bookmarks = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Bookmark bookmark = new Bookmark();
                bookmark.id = cursor.getInt(cursor.getColumnIndex("id"));
                bookmark.title = cursor.getString(cursor.getColumnIndex("title"));
                bookmark.author = cursor.getString(cursor.getColumnIndex("author"));
                bookmark.link = cursor.getString(cursor.getColumnIndex("link"));
                bookmark.category = cursor.getString(cursor.getColumnIndex("category"));
                bookmark.description = cursor.getString(cursor.getColumnIndex("description"));
                bookmark.image = cursor.getString(cursor.getColumnIndex("image"));
                bookmark.feed = cursor.getString(cursor.getColumnIndex("feed"));
                bookmark.feedName = cursor.getString(cursor.getColumnIndex("feedname"));
                bookmark.cat = cursor.getString(cursor.getColumnIndex("cat"));
                bookmark.pubDate = cursor.getString(cursor.getColumnIndex("pubDate"));
                bookmark.fav = cursor.getInt(cursor.getColumnIndex("fav"));
                bookmarks.add(bookmark);
            }
        }
        return bookmarks;
    }




    public List<Bookmark> getUnfavorites() {
        // Returns distinct rows not marked as favourites, newest first. pubDate is TEXT, so the
        // order is by string comparison.
        Cursor query = this.db.query(true, "main", this.columns, "fav == 0" , null, null, null, "pubDate DESC", null);

        List<Bookmark> bookmarks = readBookmarks(query);
        query.close();
        return bookmarks;
    }


    public BookmarkDatabase(Context context) {
        this.helper = new BookmarkDbHelper(context);
    }

    public BookmarkDatabase open() {
        this.db = this.helper.getWritableDatabase();
        return this;
    }

    public static class BookmarkDbHelper extends SQLiteOpenHelper {
        public BookmarkDbHelper(Context context) {
            super(context, "bookmark.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // A SQLException, such as the table already existing, is printed rather than
                // thrown, so opening carries on.
                db.execSQL("CREATE TABLE \"main\" (\"id\" INTEGER PRIMARY KEY  NOT NULL, \"title\" TEXT, \"author\" TEXT, \"link\" TEXT, \"category\" TEXT, \"description\" TEXT, \"image\" TEXT, \"feed\" TEXT, \"feedname\" TEXT, \"cat\" TEXT, \"pubDate\" TEXT, \"fav\" INTEGER DEFAULT 0)");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            // When EventDbHelper made the shared file first, this helper's onCreate never ran.
            if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type = ? AND name = ?", new String[]{"table", "main"}) == 0) {
                onCreate(db);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int i, int i2) {
            Log.w("pashmak", "Upgrading database from version " + i + " to " + i2 + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS main");
            onCreate(db);
        }
    }
}
