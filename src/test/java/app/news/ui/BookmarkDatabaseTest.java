/*
 * Checks that the bookmark button writes and removes rows in bookmark.db's "main" table, and that
 * getUnfavorites returns them newest first while leaving out favourites. button builds a
 * BookmarkClickListener whose text fields are a letter plus the id. row builds the same values as
 * the pipe-joined string that unfavorites reads back, so whole rows can be compared in one
 * assertion. A second test checks that BookmarkDatabase and EventDatabase each leave the other's
 * table in the shared file, whichever one creates it.
 */
package app.news.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.widget.ImageView;
import app.news.*;
import app.obbefen.news.R;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Rows the bookmark button writes come back through BookmarkDatabase.getUnfavorites. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkDatabaseTest {

    static final Context app = RuntimeEnvironment.getApplication();
    final ImageView icon = new ImageView(app);

    /** The item menu's bookmark button for item id: each field its letter and the id. */
    BookmarkClickListener button(NewsMenu state, int id) {
        // The pubDate is also made from the id, so for ids 11 and 12 both the id and the date put
        // 12 before 11.
        return new BookmarkClickListener(state, new BookmarkDatabase(app), id, icon, "t" + id, "a" + id,
                "l" + id, "c" + id, "d" + id, "i" + id, "f" + id, "n" + id, "k" + id, "2025-05-" + id, 0);
    }

    static String row(int id) {
        String row = String.valueOf(id);
        // The nine text fields are in the same order as the listener's arguments and the columns
        // unfavorites joins.
        for (String field : "t a l c d i f n k".split(" ")) {
            row += "|" + field + id;
        }
        // The string ends with the pubDate and fav 0, the value the button passes.
        return row + "|2025-05-" + id + "|0";
    }

    static List<String> unfavorites() {
        BookmarkDatabase db = new BookmarkDatabase(app).open();
        List<String> rows = new ArrayList<>();
        for (Bookmark b : db.getUnfavorites()) {
            rows.add(b.id + "|" + b.title + "|" + b.author + "|" + b.link + "|" + b.category + "|" + b.description + "|" + b.image
                    + "|" + b.feed + "|" + b.feedName + "|" + b.cat + "|" + b.pubDate + "|" + b.fav);
        }
        // The helper is closed after reading so that the next open in the same test starts clean.
        db.helper.close();
        return rows;
    }

    @Test
    public void bookmarkedRowsComeBackNewestFirstAndGoWhenRemoved() {
        NewsMenu older = new NewsMenu();
        // A click on a NewsMenu whose bookmarked flag is false saves the row, sets the flag and
        // draws the filled icon.
        button(older, 11).onClick(icon);
        assertTrue(older.bookmarked);
        assertEquals(R.drawable.ic_baseline_bookmark_24, shadowOf(icon.getDrawable()).getCreatedFromResId());
        button(new NewsMenu(), 12).onClick(icon);

        BookmarkDatabase db = new BookmarkDatabase(app).open();
        ContentValues favourite = new ContentValues(); // a favourite does not come back
        favourite.put("id", 13);
        favourite.put("pubDate", "2025-05-13");
        favourite.put("fav", 1);
        // The favourite is inserted straight into the table. existsById finds it, yet it is
        // missing from the unfavorites list below.
        db.db.insert("main", null, favourite);
        assertTrue(db.existsById(13));
        db.helper.close();
        assertEquals(List.of(row(12), row(11)), unfavorites());

        // The same NewsMenu now has bookmarked set, so this click deletes row 11 and switches back
        // to the outlined icon.
        button(older, 11).onClick(icon);
        assertFalse(older.bookmarked);
        assertEquals(R.drawable.ic_baseline_bookmark_border_24, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(List.of(row(12)), unfavorites());
    }

    /** The two helpers share bookmark.db: whichever makes the file first, the other's table is there too. */
    @Test
    public void eitherHelperFirstLeavesTheOthersTable() {
        // BookmarkDatabase creates the file first, and the empty result from findEvents shows that
        // the events table exists too.
        new BookmarkDatabase(app).open().helper.close();
        EventDatabase events = new EventDatabase(app).open();
        assertEquals(List.of(), events.findEvents("giran", 1, 1));
        events.helper.close();
        // After deleting the file, EventDatabase creates it, and unfavorites still reads the
        // "main" table without failing.
        app.deleteDatabase("bookmark.db");
        new EventDatabase(app).open().helper.close();
        assertEquals(List.of(), unfavorites());
    }
}
