/*
 * Drives the search screen under Robolectric. open() starts the main screen, taps its search
 * button and waits until the empty-query news page has items. page() polls the fragment manager
 * for the result fragment that the pager built for a given type and query. Each test submits
 * queries through the search view and waits on a page's visibility and rows. It then compares item
 * ids and shown titles, switching NewsServer down before a request and back up before tapping a
 * retry view.
 */
package app.obbefen.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.news.NewsFragment;
import app.news.NewsFragment2;
import app.news.ui.NewsItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import newsserver.NewsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A query submitted in SearchActivity fills its news and newspaper tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** In the titles of two news rows (1011, 1026) and of all eight newspapers. */
    private static final String QUERY = "نخست";

    @Rule
    public final AppRun.FreshApp app = new AppRun.FreshApp();

    /** The search screen, opened from the main screen's toolbar, once it shows its first list (an empty query). */
    public static SearchActivity open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search).performClick();
        SearchActivity search = AppRun.next();
        NewsFragment all = page(search, NewsFragment.class, "");
        // Waits until the first load has finished, with the list visible and holding at least one
        // item.
        AppRun.waitFor(() -> all.recycler.getVisibility() == View.VISIBLE && !all.items.isEmpty());
        return search;
    }

    /** The result page of this type that the pager made for this query. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(SearchActivity search, Class<T> type, String query) {
        List<Fragment> found = new ArrayList<>();
        // waitFor runs this check again until it gives true, so found stays empty across polls
        // that miss and is filled on the first poll that matches.
        AppRun.waitFor(() -> {
            for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
                // Matching on the search argument, not only on the class, keeps a page made for an
                // earlier query from being taken for the new one, since both can sit in the
                // manager together.
                if (type.isInstance(fragment) && query.equals(fragment.requireArguments().getString("search"))) {
                    found.add(fragment);
                }
            }
            return !found.isEmpty();
        });
        // The isInstance check above makes the unchecked cast hold; with several matches, the
        // first in the manager's list is used.
        return (T) found.get(0);
    }

    /**
     * Keeps the items' order, so the list assertions also check the order in which rows arrive.
     */
    private static List<Integer> ids(List<NewsItem> items) {
        List<Integer> ids = new ArrayList<>();
        items.forEach(item -> ids.add(item.id));
        return ids;
    }

    @Test
    public void submittedQueryFillsNewsAndNewspaperTabs() throws Exception {
        SearchActivity search = open();
        assertEquals("اخبار", search.tabLayout.getTabAt(0).getText());
        assertEquals("روزنامه", search.tabLayout.getTabAt(1).getText());

        // The true flag submits the query, as pressing search on the keyboard would.
        search.searchView.setQuery(QUERY, true);
        NewsFragment news = page(search, NewsFragment.class, QUERY);
        AppRun.waitFor(() -> news.recycler.getVisibility() == View.VISIBLE && news.recycler.getChildCount() > 0);
        assertEquals(Arrays.asList(1011, 1026), ids(news.items));
        // The first item's title must be among the texts drawn in the recycler, not only in the
        // adapter's data.
        assertTrue(AppRun.texts(news.recycler).contains(news.items.get(0).title));

        // Tapping the second tab's view moves the pager to the newspaper page, which is built for
        // the query already in the search view.
        search.tabLayout.getTabAt(1).view.performClick();
        NewsFragment2 papers = page(search, NewsFragment2.class, QUERY);
        AppRun.waitFor(() -> papers.recyclerView.getVisibility() == View.VISIBLE && papers.recyclerView.getChildCount() > 0);
        assertEquals(Arrays.asList(2001, 2002, 2003, 2004, 2005, 2006, 2007, 2008), ids(papers.items));
        assertTrue(AppRun.texts(papers.recyclerView).contains(papers.items.get(0).title));

        // a new query keeps the tab in view
        search.searchView.setQuery("صبح", true);
        NewsFragment2 morning = page(search, NewsFragment2.class, "صبح");
        AppRun.waitFor(() -> morning.recyclerView.getVisibility() == View.VISIBLE && morning.recyclerView.getChildCount() > 0);
        assertEquals(Arrays.asList(2001), ids(morning.items));
        // Position 1 is the newspaper tab, so the new query did not send the pager back to the
        // news tab.
        assertEquals(1, search.viewPager.getCurrentItem());
    }

    @Test
    public void failedSearchShowsErrorCardWhoseRetryLoads() throws Exception {
        SearchActivity search = open();
        NewsServer.setDown(true);
        search.searchView.setQuery(QUERY, true);
        NewsFragment news = page(search, NewsFragment.class, QUERY);
        AppRun.waitFor(() -> news.errorView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, news.mainProgress.getVisibility());

        NewsServer.setDown(false);
        // Tapping the error view retries the same query, now against a working server.
        news.errorView.performClick();
        AppRun.waitFor(() -> news.recycler.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList(1011, 1026), ids(news.items));
        assertEquals(View.GONE, news.errorView.getVisibility());
    }

    /** A next page that fails shows each list's retry card, whose tap asks for that page again. */
    @Test
    @Config(qualifiers = "w360dp-h160dp")
    public void failedNextPageShowsRetryCardWhoseTapLoadsIt() throws Exception {
        SearchActivity search = open();
        NewsFragment news = page(search, NewsFragment.class, "");
        NewsServer.setDown(true);
        // Scrolling far past the end brings the last row into view, which asks for the next page
        // while the server is down.
        news.recycler.scrollBy(0, 100_000);
        // When more can be asked for again and the page spinner is gone, the failed request has
        // finished; page staying 0 shows that a failed page is not counted.
        AppRun.waitFor(() -> news.canLoadMore && news.pageProgress.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, news.errorViewAlt.getVisibility());
        assertEquals(0, news.page);
        NewsServer.setDown(false);
        news.errorViewAlt.performClick();
        // 40 items means the retried page was appended after the first one.
        AppRun.waitFor(() -> news.items.size() == 40);

        search.tabLayout.getTabAt(1).view.performClick();
        NewsFragment2 papers = page(search, NewsFragment2.class, "");
        AppRun.waitFor(() -> papers.recyclerView.getVisibility() == View.VISIBLE && papers.items.size() == 8);
        NewsServer.setDown(true);
        papers.recyclerView.scrollBy(0, 100_000);
        AppRun.waitFor(() -> papers.canLoadMore && papers.pageProgress.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, papers.errorCardTop.getVisibility());
        assertEquals(0, papers.currentPage);
        NewsServer.setDown(false);
        papers.errorCardTop.performClick();
        // The retried newspaper page brings no rows and the fragment reports that with a toast,
        // yet currentPage still advances to 1.
        AppRun.waitFor(() -> "no data available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, papers.currentPage);
    }
}
