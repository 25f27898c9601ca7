/*
 * Checks what the launcher activity does on start: it puts the shipped bookmark database in place,
 * shows its logo and app name, then starts the main screen and finishes. count() reads one number
 * straight from the database file, and model() builds the extras a notification would carry.
 * started() drains the shadow application's queue of started intents into start order for
 * comparison.
 */
package app.obbefen.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;
import android.widget.TextView;

import app.news.ui.BookmarkDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash, the first-run database, and where a notification's extras lead. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static int count(String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("bookmark.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    private static Intent model(String model, String link) {
        Intent extras = new Intent().putExtra("model", model);
        // A null link leaves the link extra out rather than storing null.
        return link == null ? extras : extras.putExtra("link", link);
    }

    @Test
    public void splashPutsShippedDatabaseInPlaceThenOpensMainScreen() throws Exception {
        ZiroActivity splash = (ZiroActivity) AppRun.launch(null);
        ImageView logo = splash.findViewById(R.id.logo);
        assertEquals(splash.getString(R.string.app_name), ((TextView) splash.findViewById(R.id.txt)).getText().toString());
        AppRun.waitFor(() -> logo.getDrawable() != null);

        MainActivity main = AppRun.next();
        assertTrue(splash.isFinishing());
        // A non-empty event table and user_version 1 show that the shipped copy was installed.
        assertTrue(count("SELECT count(*) FROM event") > 0);
        assertEquals(1, count("PRAGMA user_version"));

        // Next start: a bookmark exists, so the shipped copy does not replace the user's database.
        BookmarkDatabase bookmarks = new BookmarkDatabase(main).open();
        bookmarks.db.execSQL("INSERT INTO main (id, title) VALUES (?, ?)", new Object[]{7, "saved"});
        bookmarks.helper.close();
        Activity again = AppRun.launch(null);
        assertEquals(MainActivity.class.getName(), AppRun.next().getClass().getName());
        assertTrue(again.isFinishing());
        // The row added after the first start is still there, so the second start kept the
        // existing file.
        assertEquals(1, count("SELECT count(*) FROM main WHERE id = 7"));
    }

    /** What the splash started, in the order it started them (the shadow hands back the newest first). */
    private static List<String> started() {
        // Waits for the first start, since draining before then would give an empty list.
        AppRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Adding at index 0 reverses the newest-first queue. Main then notifications drains as
            // notifications, main and ends up as main, notifications. An intent without a
            // component, such as a view intent, is recorded as its action and data.
            started.add(0, i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getDataString());
        }
        return started;
    }

    @Test
    public void notificationExtrasOpenNotificationsOrTheLink() throws Exception {
        Activity splash = AppRun.launch(model("1", null));
        // Model "1" with no link opens the main screen and then the notifications screen.
        assertEquals(Arrays.asList(MainActivity.class.getName(), NotifActivity.class.getName()), started());
        assertTrue(splash.isFinishing());

        AppRun.launch(model("0", "https://news.example/item/5"));
        // Model "0" with a link opens the main screen and then a view intent for the link.
        assertEquals(Arrays.asList(MainActivity.class.getName(), Intent.ACTION_VIEW + " https://news.example/item/5"), started());
    }
}
