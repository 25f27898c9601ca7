/*
 * Drives the item menu that a news row's "more" button opens, on the main screen built by the
 * NewsRowsTest helpers. The test runs one sequence of taps on the first row of the opening tab:
 * bookmark it, bookmark it again to remove it, copy its link, tap chat, and go to its channel. A
 * last menu is then opened only to close it. The order matters because each bookmark check expects
 * the state the previous tap left. The saved helper reads bookmark.db back so that the test checks
 * what the bookmark tap stored, not only the icon it drew.
 */
package app.news;

import static app.news.ui.NewsRowsTest.icon;
import static app.news.ui.NewsRowsTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;

import app.news.ui.Bookmark;
import app.news.ui.BookmarkDatabase;
import app.news.ui.NewsItem;
import app.news.ui.NewsListAdapter;
import app.news.ui.NewsRowsTest;
import app.obbefen.news.MainActivity;
import app.obbefen.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The item menu of a news row. */
@RunWith(RobolectricTestRunner.class)
public class NewsMenuTest {

    /** The row with this id in the "main" table of bookmark.db, read through BookmarkDatabase. */
    public static Bookmark saved(Context context, int id) {
        // Opens its own BookmarkDatabase and returns the first getUnfavorites row with this id, or
        // null if there is none. Rows stored with fav set to 1 do not come back through
        // getUnfavorites, so they also give null here. The finally block closes the helper even
        // when the lookup throws.
        BookmarkDatabase db = new BookmarkDatabase(context).open();
        try {
            return db.getUnfavorites().stream().filter(b -> b.id == id).findFirst().orElse(null);
        } finally {
            db.helper.close();
        }
    }

    @Test
    public void menuBookmarksShowsChannelCopiesLinkChatsAndCloses() throws Exception {
        MainActivity main = NewsRowsTest.main().get();
        NewsListAdapter.NewsViewHolder row = NewsRowsTest.row(NewsRowsTest.tab(main).recyclerView, 0);
        NewsItem item = NewsRowsTest.tab(main).items.get(0);

        // menu() clicks the button and asserts that the latest dialog is a BottomSheetDialog that
        // is showing.
        Dialog menu = menu(row.more);
        ImageView mark = menu.findViewById(R.id.bookmark_pic);
        // The row starts unsaved, so the icon is the outlined bookmark.
        assertEquals(R.drawable.ic_baseline_bookmark_border_24, icon(mark));
        menu.findViewById(R.id.bookmark).performClick();
        assertEquals(R.drawable.ic_baseline_bookmark_24, icon(mark));
        // The stored row is read right after the click with no wait, so the click writes it
        // synchronously.
        Bookmark stored = saved(main, item.id);
        assertEquals(item.title, stored.title);
        assertEquals(item.link, stored.link);
        assertEquals(item.feedName, stored.feedName);
        assertEquals(item.pubDate, stored.pubDate);

        // a menu opened later knows the row is saved, and its tap takes the row out
        menu = menu(row.more);
        mark = menu.findViewById(R.id.bookmark_pic);
        assertEquals(R.drawable.ic_baseline_bookmark_24, icon(mark));
        menu.findViewById(R.id.bookmark).performClick();
        assertEquals(R.drawable.ic_baseline_bookmark_border_24, icon(mark));
        assertNull(saved(main, item.id));

        // The copy button puts the item's link as the first clip item and shows the copied toast.
        menu.findViewById(R.id.share_link).performClick();
        assertEquals(item.link, main.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.copyed), ShadowToast.getTextOfLatestToast());
        menu.findViewById(R.id.chat).performClick();
        assertEquals(main.getString(R.string.soon), ShadowToast.getTextOfLatestToast());

        // Going to the channel also dismisses the menu, which is checked after the channel screen
        // is found.
        menu.findViewById(R.id.go_to_channel).performClick();
        NewsFeedFragment channel = NewsRowsTest.shown(main, NewsFeedFragment.class);
        assertEquals(item.feed, channel.feedKey);
        assertEquals(item.feedName, channel.authorText.getText().toString());
        assertFalse(menu.isShowing());

        // A fresh menu is needed because the previous one was dismissed by the channel tap.
        menu = menu(row.more);
        menu.findViewById(R.id.close).performClick();
        assertFalse(menu.isShowing());
    }
}
