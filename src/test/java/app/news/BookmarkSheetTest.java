/*
 * Robolectric test of the bookmarks sheet: two rows of a category tab are bookmarked through their
 * menus and one is opened there, then the sheet is opened from the main screen and its rows, taps,
 * menu and re-read on resume are checked.
 */
package app.news;

import static app.news.ui.NewsRowsTest.icon;
import static app.news.ui.NewsRowsTest.menu;
import static app.news.ui.NewsRowsTest.row;
import static app.news.ui.NewsRowsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;

import app.news.ui.Bookmark;
import app.news.ui.NewsAdapter;
import app.news.ui.NewsListAdapter;
import app.news.ui.NewsRowsTest;
import app.news2.Prefs;
import app.obbefen.news.AppRun;
import app.obbefen.news.Fragment_fa;
import app.obbefen.news.MainActivity;
import app.obbefen.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The bookmarks sheet. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkSheetTest {

    @Test
    public void sheetShowsSavedRowsOpensSharesChannelMenuAndReReadsOnResume() throws Exception {
        ActivityController<MainActivity> controller = NewsRowsTest.main();
        MainActivity main = controller.get();
        CategoryNewsFragment page = NewsRowsTest.tab(main);
        for (int i = 0; i < 2; i++) {
            // Each row's menu bookmark entry saves it, so rows 0 and 1 are saved in that order.
            menu(NewsRowsTest.<NewsListAdapter.NewsViewHolder>row(page.recyclerView, i).more).findViewById(R.id.bookmark).performClick();
        }
        // the second item was opened in the list before
        NewsRowsTest.<NewsListAdapter.NewsViewHolder>row(page.recyclerView, 1).cardClick.performClick();
        started();

        Fragment_fa screen = (Fragment_fa) main.getSupportFragmentManager().getFragments().get(0);
        screen.rootView.findViewById(R.id.bookmark).performClick();
        BookmarkSheet sheet = NewsRowsTest.shown(main, BookmarkSheet.class);
        NewsAdapter.NewsViewHolder first = row(sheet.recyclerView, 0);
        // Saves are listed in order: the first row is tab row 0, showing its title and feed name,
        // with no favourite button.
        assertEquals(2, sheet.adapter.getItemCount());
        Bookmark saved = sheet.bookmarks.get(0);
        assertEquals(page.items.get(0).id, saved.id);
        assertEquals(saved.title, first.titleView.getText().toString());
        assertEquals(saved.feedName, first.authorView.getText().toString());
        assertEquals(View.GONE, first.favButton.getVisibility());

        // open: the link, the row dims, and the first open of the item is counted once over both lists
        first.cardView.performClick();
        assertEquals(Uri.parse(saved.link), started().getData());
        assertEquals(0.4f, first.titleView.getAlpha(), 0f);
        // Two items have now had a first open, row 1 in the list and row 0 here, so the counter
        // reads 2.
        assertEquals(2, Prefs.getInt("statistics_quran_0", 0));
        NewsAdapter.NewsViewHolder second = row(sheet.recyclerView, 1);
        second.cardView.performClick();
        started();
        // Row 1 was already opened in the list, so its open from the sheet leaves the counter at
        // 2.
        assertEquals(2, Prefs.getInt("statistics_quran_0", 0));

        first.shareButton.performClick();
        assertTrue(NewsRowsTest.sharedText(started()).contains(saved.link));
        first.feederCard.performClick();
        assertEquals(saved.feed, NewsRowsTest.shown(main, NewsFeedFragment.class).feedKey);

        // the menu knows the row is saved; taken out there, it leaves the sheet when the sheet resumes
        android.app.Dialog menu = menu(first.moreButton);
        // The menu's bookmark icon is the filled one for a saved row, and the tap below removes
        // the bookmark.
        assertEquals(R.drawable.ic_baseline_bookmark_24, icon(menu.findViewById(R.id.bookmark_pic)));
        menu.findViewById(R.id.bookmark).performClick();
        controller.pause().resume();
        // Pausing and resuming the activity makes the sheet re-read the table; the wait ends when
        // one row remains, and it must be tab row 1.
        AppRun.waitFor(() -> sheet.recyclerView.getChildCount() == 1);
        assertEquals(page.items.get(1).id, sheet.bookmarks.get(0).id);
    }
}
