/*
 * Opens the gold and currency sheets from the main screen's feed row and the gold grid on search's
 * third tab. It checks each row's title, price, change mark and mark colour, and which sheets page
 * at the bottom. It also covers error cards, retries, an empty body and refresh. openFeed finds a
 * feed card by name, scrolls it into view, taps it and returns the fragment of the requested type
 * that the tap added. rows reads every adapter position by scrolling to it, since only laid-out
 * positions have view holders. The short screen qualifier makes the lists overflow the window, so
 * a scroll can really move.
 */
package app.news;

import app.obbefen.news.AppRun;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.news.ui.*;
import app.obbefen.news.*;
import java.util.*;
import java.util.function.Function;
import newsserver.NewsServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The gold and currency sheets from the main screen's feed row, and the gold grid. */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h160dp")
public class GoldTest {

    /**
     * Each test starts under AppRun's FreshApp rule.
     */
    @Rule
    public final AppRun.FreshApp app = new AppRun.FreshApp();

    /**
     * setup() runs the full lifecycle, so the main screen fragment is attached when openFeed looks
     * it up.
     */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the main screen's feed card of that name and returns the sheet it opened. */
    static <T extends Fragment> T openFeed(MainActivity main, String name, Class<T> type) {
        // The main screen is taken as the first fragment the activity's manager holds.
        Fragment_fa screen = (Fragment_fa) main.getSupportFragmentManager().getFragments().get(0);
        // Waiting for the adapter and a non-empty feed list keeps the name search below from
        // indexing an empty list.
        AppRun.waitFor(() -> screen.recyclerView.getAdapter() != null && !screen.newsItems.isEmpty());
        // A linear search by exact name; if no feed matches, get throws IndexOutOfBoundsException.
        int at = 0;
        while (!screen.newsItems.get(at).name.equals(name)) {
            at++;
        }
        RecyclerView feeds = screen.recyclerView;
        // Scrolling and then idling the main looper lays out the card, since
        // findViewHolderForAdapterPosition returns null for positions not laid out.
        feeds.scrollToPosition(at);
        shadowOf(Looper.getMainLooper()).idle();
        // A snapshot taken before the tap, so the filter returns the sheet this tap added and not
        // an older one of the same type.
        List<Fragment> before = main.getSupportFragmentManager().getFragments();
        ((NewsScreenHost.FeedViewHolder) feeds.findViewHolderForAdapterPosition(at)).cardView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // findFirst().get() throws NoSuchElementException if the tap added no fragment of that
        // type.
        return (T) main.getSupportFragmentManager().getFragments().stream().filter(f -> type.isInstance(f) && !before.contains(f)).findFirst().get();
    }

    /** What each row shows, in adapter order. */
    static <H extends RecyclerView.ViewHolder> List<String> rows(RecyclerView list, Function<H, String> row) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A copy of the loop index, because the lambda passed to waitFor needs an effectively
            // final value.
            int at = i;
            list.scrollToPosition(at);
            AppRun.waitFor(() -> list.findViewHolderForAdapterPosition(at) != null);
            rows.add(row.apply((H) list.findViewHolderForAdapterPosition(at)));
        }
        return rows;
    }

    /** Title, price, mark and the mark's colour. */
    static List<String> rows(RecyclerView list) {
        // The colour is masked to its RGB bits and printed as six hex digits, so a rising row ends
        // like "1.8 ▲ #43A047" whatever its alpha.
        return rows(list, (GoldAdapter.GoldViewHolder row) -> row.titleView.getText() + "|" + row.priceView.getText() + "|"
                + row.numberView.getText() + String.format("#%06X", row.numberView.getCurrentTextColor() & 0xFFFFFF));
    }

    @Test
    public void goldSheetShowsRowsWithRiseAndFallMarks() {
        MainActivity main = main();
        GoldFeedFragment sheet = openFeed(main, "طلا و سکه", GoldFeedFragment.class);
        // The rows are read only once the sheet has installed an adapter.
        AppRun.waitFor(() -> sheet.recyclerView.getAdapter() != null);
        assertEquals(List.of(
                "سکه امامی|745,000,000|1.8 ▲ #43A047",
                "سکه بهار آزادی|698,000,000|1.6 ▲ #43A047",
                "نیم سکه|412,000,000|-0.5 ▼ #D32F2F",
                "ربع سکه|251,000,000|٪ ۰ ◆ #8A8A8A",
                "طلای ۱۸ عیار (گرم)|68,450,000|2.1 ▲ #43A047",
                "مثقال طلا|296,500,000|0.9 ▲ #43A047"), rows(sheet.recyclerView));
    }

    /** Reaching the bottom asks for the next page only on feed types above 1. */
    @Test
    public void onlyTypesAboveOnePageAtTheBottom() {
        MainActivity main = main();
        GoldFeedFragment gold = openFeed(main, "طلا و سکه", GoldFeedFragment.class);
        AppRun.waitFor(() -> gold.recyclerView.getAdapter() != null);
        // The gold feed is of type 1 or below, so reaching the bottom leaves page at 0 and sends
        // no request.
        gold.recyclerView.scrollBy(0, 10_000);
        shadowOf(Looper.getMainLooper()).idle();
        // Proves the scroll really reached the bottom, so the unchanged page is not merely a list
        // too short to scroll.
        assertTrue(gold.recyclerView.computeVerticalScrollOffset() > 0 && !gold.recyclerView.canScrollVertically(1));
        assertEquals("0 true", gold.page + " " + gold.canLoadMore);
        gold.dismiss();

        GoldFeedFragment crypto = openFeed(main, "ارز دیجیتال", GoldFeedFragment.class);
        AppRun.waitFor(() -> crypto.recyclerView.getAdapter() != null);
        // The crypto sheet pages at the bottom; with the server down, its next page fails, the
        // more-error card shows, and page stays 0 with canLoadMore and pageFailed set.
        NewsServer.setDown(true);
        crypto.recyclerView.scrollBy(0, 10_000);
        AppRun.waitFor(() -> crypto.moreErrorCard.getVisibility() == View.VISIBLE);
        assertEquals("0 true true", crypto.page + " " + crypto.canLoadMore + " " + crypto.pageFailed);

        NewsServer.setDown(false);
        // The retry succeeds but runs past the last page: the toast shows, page moves to 1, paging
        // stops and the 3 rows stay.
        crypto.moreErrorCard.performClick();
        AppRun.waitFor(() -> "no data available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1 false 3", crypto.page + " " + crypto.canLoadMore + " " + crypto.items.size());
    }

    /** Search's third tab: a query fills the gold grid with the matching rows, after its error card and retry. */
    @Test
    public void searchGoldTabErrorRetryAndRefresh() throws Exception {
        SearchActivity search = SearchTest.open();
        assertEquals("ارز و بورس", search.tabLayout.getTabAt(2).getText());
        search.tabLayout.getTabAt(2).view.performClick();
        GoldFragment all = SearchTest.page(search, GoldFragment.class, "");
        // The empty query on the third tab shows all 31 rows before any search.
        AppRun.waitFor(() -> all.recycler.getVisibility() == View.VISIBLE && all.items.size() == 31);

        // With the server down, the query's first load fails, the error view shows and the main
        // spinner is hidden.
        NewsServer.setDown(true);
        search.searchView.setQuery("سکه", true);
        GoldFragment grid = SearchTest.page(search, GoldFragment.class, "سکه");
        AppRun.waitFor(() -> grid.errorView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid.mainProgress.getVisibility());
        // a retry answered with an empty body: the error view again
        grid.errorView.performClick();
        // The retry's real request is cancelled, so only the empty body below reaches the
        // callback.
        grid.firstRequest.cancel();
        new ArticleRefreshCallback(grid, 2).onResponse("");
        assertEquals(View.VISIBLE, grid.errorView.getVisibility());
        assertEquals(View.GONE, grid.mainProgress.getVisibility());

        NewsServer.setDown(false);
        // With the server back, the retry fills the grid with the seven rows matching the query,
        // in server order.
        grid.errorView.performClick();
        AppRun.waitFor(() -> grid.recycler.getVisibility() == View.VISIBLE);
        assertEquals(List.of(
                "سکه امامی|745,000,000|1.8 ▲ #43A047",
                "سکه بهار آزادی|698,000,000|1.6 ▲ #43A047",
                "نیم سکه|412,000,000|-0.5 ▼ #D32F2F",
                "ربع سکه|251,000,000|٪ ۰ ◆ #8A8A8A",
                "سکه پارسیان ۱۰۰ سوتی|8,120,000|1.4 ▲ #43A047",
                "سکه پارسیان ۵۰۰ سوتی|38,650,000|-0.7 ▼ #D32F2F",
                "سکه پارسیان ۱ گرمی|75,900,000|1.6 ▲ #43A047"), rows(grid.recycler));
        // The search and its retries leave the pager on the third tab.
        assertEquals(2, search.viewPager.getCurrentItem());

        // Returns to the top before paging, so the next scroll starts from a known offset.
        grid.recycler.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // the next page fails: the retry card; then it is asked for again, past the last page
        NewsServer.setDown(true);
        grid.recycler.scrollBy(0, 10_000);
        // The failed next page sets canLoadMore again and hides the page spinner, with the
        // alternate error view left showing.
        AppRun.waitFor(() -> grid.canLoadMore && grid.pageProgress.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, grid.errorViewAlt.getVisibility());
        NewsServer.setDown(false);
        // Scrolling up then down fires the bottom check again; this request runs past the last
        // page, so the toast shows and paging stops.
        grid.recycler.scrollBy(0, -300);
        grid.recycler.scrollBy(0, 10_000);
        AppRun.waitFor(() -> "no data available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, grid.canLoadMore);

        // A refresh sets page back to 0 and reloads the same seven rows into a fresh list.
        refresh(grid.swipeRefresh);
        AppRun.waitFor(() -> grid.items.size() == 7 && grid.recycler.getVisibility() == View.VISIBLE);
        assertEquals("0 7", grid.page + " " + grid.recycler.getAdapter().getItemCount());
    }

    /** Pulls the list down: runs the refresh listener the screen registered. */
    static void refresh(SwipeRefreshLayout layout) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }
}
