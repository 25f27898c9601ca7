/*
 * Exercises the newspapers tab and the page screen that opens from one of its cards, against the
 * local NewsServer. papersTab builds MainActivity and taps the first tab, and waitShown blocks
 * until that tab lists its first page. tapFirst opens the first card and returns the
 * NewspaperActivity that starts. The tests cover three things: paging and refresh followed by
 * reading and sharing a page, statistics for the first open and share only, and the two error
 * cards the tab shows when the server is down. posts counts the statistic requests the server has
 * recorded, so that reports can be checked against a baseline.
 */
package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import app.news.ui.NewspaperAdapter;
import app.news2.Prefs;
import app.obbefen.news.AppRun;
import app.obbefen.news.Fragment_fa;
import app.obbefen.news.MainActivity;
import app.obbefen.news.NewspaperActivity;
import app.obbefen.news.R;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import newsserver.NewsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The newspapers tab (NewsFragment3, NewspaperAdapter) and NewspaperActivity. */
@RunWith(RobolectricTestRunner.class)
public class NewspaperTest {

    @Rule
    public final AppRun.FreshApp app = new AppRun.FreshApp();

    /** The main screen, moved to its first tab (the newspapers) by a tap on the tab. */
    private static NewsFragment3 papersTab() {
        // A full setup is run so that the tab layout exists before the click. The fragment is then
        // looked up by the tag "f0", matching tab position 0.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment_fa screen = (Fragment_fa) main.getSupportFragmentManager().getFragments().get(0);
        screen.tabLayout.getTabAt(0).view.performClick();
        return AppRun.fragment(main, "f0");
    }

    private static void waitShown(NewsFragment3 tab) {
        // All three conditions are needed. Eight items is the whole list the server gives here,
        // since scrolling further only brings the "no data available" toast. The child-count check
        // makes sure rows are laid out before a test looks up a view holder.
        AppRun.waitFor(() -> tab.recyclerView.getVisibility() == View.VISIBLE && tab.items.size() == 8
                && tab.recyclerView.getChildCount() > 0);
    }

    private static NewspaperActivity tapFirst(NewsFragment3 tab) throws Exception {
        NewspaperAdapter.NewspaperViewHolder row = (NewspaperAdapter.NewspaperViewHolder) tab.recyclerView.findViewHolderForAdapterPosition(0);
        row.cardView.performClick();
        // The tap dims the title to 0.4 alpha, marking the card as read before the activity comes
        // up.
        assertEquals(0.4f, row.titleView.getAlpha(), 0.001f);
        return AppRun.next();
    }

    /** The statistic POSTs the server has received for this item and model. */
    private static int posts(String id, String model) {
        int count = 0;
        // Iterates while holding the list's own lock, since the list is also read by tests polling
        // through waitFor while posts arrive.
        synchronized (NewsServer.posts) {
            for (Map<String, String> post : NewsServer.posts) {
                // A post counts only when both its id and model match. Model "0" is an open and
                // model "1" is a share, as the second test uses them.
                count += id.equals(post.get("id")) && model.equals(post.get("model")) ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void papersTabPagesAndTapOpensThePageToReadAndShare() throws Exception {
        NewsFragment3 tab = papersTab();
        waitShown(tab);
        assertEquals(2001, tab.items.get(0).id);
        assertTrue(AppRun.texts(tab.recyclerView).contains(tab.items.get(0).title));
        // The large scroll reaches the end of the list and asks for the next page. The server has
        // none, so the toast appears and the count stays at 8.
        tab.recyclerView.scrollBy(0, 100_000);
        AppRun.waitFor(() -> "no data available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, tab.items.size());
        // After a pull the list is reloaded from the start, so page is back to 0.
        CategoryNewsTest.pull(tab.swipeRefresh);
        waitShown(tab);
        assertEquals(0, tab.page);

        NewspaperActivity paper = tapFirst(tab);
        assertEquals("صفحه نخست روزنامه صبح - ۲۸ اردیبهشت ۱۴۰۴", ((TextView) paper.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("روزنامه صبح", ((TextView) paper.findViewById(R.id.txtauthor)).getText().toString());
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The expected text is built with the same relative-time call against the current clock,
        // so the assertion holds whenever the test runs.
        assertEquals(DateUtils.getRelativeTimeSpanString(utc.parse("2025-05-18 06:30:00").getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString(), ((TextView) paper.findViewById(R.id.txttime)).getText().toString());
        SubsamplingScaleImageView page = paper.findViewById(R.id.image);
        // The image is checked only once the progress bar has gone, which marks the end of the
        // page load.
        AppRun.waitFor(() -> paper.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertTrue(page.hasImage());

        paper.findViewById(R.id.read).performClick();
        Intent read = shadowOf(paper).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, read.getAction());
        assertEquals(Uri.parse(tab.items.get(0).link), read.getData());

        paper.findViewById(R.id.share).performClick();
        // Share starts a chooser, and the wrapped ACTION_SEND intent carries the title, a blank
        // line, then the link.
        Intent share = shadowOf(paper).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(tab.items.get(0).title + "\n\n" + tab.items.get(0).link));
    }

    @Test
    public void firstOpenAndFirstShareOfAPageAreReportedOnce() throws Exception {
        NewsFragment3 tab = papersTab();
        waitShown(tab);
        // Baselines are taken first, so only posts caused by this test are counted, whatever the
        // server already holds.
        int opens = posts("2001", "0");
        int shares = posts("2001", "1");
        tapFirst(tab).findViewById(R.id.share).performClick();
        AppRun.waitFor(() -> posts("2001", "0") == opens + 1 && posts("2001", "1") == shares + 1);
        assertEquals(1, Prefs.getInt("statistics_quran_0", 0));
        assertEquals(1, Prefs.getInt("statistics_quran_1", 0));

        // The second open and share leave both counters at 1, checked at once, so only the first
        // open and the first share are reported.
        tapFirst(tab).findViewById(R.id.share).performClick();
        assertEquals(1, Prefs.getInt("statistics_quran_0", 0));
        assertEquals(1, Prefs.getInt("statistics_quran_1", 0));
    }

    @Test
    public void failedFirstPageShowsErrorCardWhoseRetryLoadsAndFailedNextPageItsRetryCard() {
        // The server is down before the tab is built, so the first page load fails and the main
        // error card shows.
        NewsServer.setDown(true);
        NewsFragment3 tab = papersTab();
        AppRun.waitFor(() -> tab.errorCard.getVisibility() == View.VISIBLE);
        NewsServer.setDown(false);
        tab.errorCard.performClick();
        waitShown(tab);
        assertEquals(View.GONE, tab.errorCard.getVisibility());

        // With the first page loaded, a failed next-page load shows the alternate card instead,
        // and page stays at 0.
        NewsServer.setDown(true);
        tab.recyclerView.scrollBy(0, 100_000);
        AppRun.waitFor(() -> tab.errorCardAlt.getVisibility() == View.VISIBLE);
        assertEquals(0, tab.page);
        NewsServer.setDown(false);
        tab.errorCardAlt.performClick();
        AppRun.waitFor(() -> "no data available".equals(ShadowToast.getTextOfLatestToast()));
        // The retry reaches the server, which has no more data, and page moves to 1.
        assertEquals(1, tab.page);
    }
}
