/*
 * Drives the main screen's latest-news tab against the stub news server and checks five
 * behaviours: the first page is shown, scrolling loads the next page, and a pull resets the list;
 * failures show error cards, and their retries check connectivity first; a failed reload falls
 * back to the kept first-page copy; an empty page ends paging; malformed and already-listed rows
 * are handled. Each test builds a new MainActivity and steers responses with NewsServer.setDown
 * and the shadowed connectivity. Because loads finish asynchronously, each test polls fragment
 * state with AppRun.waitFor.
 */
package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.obbefen.news.AppRun;
import app.obbefen.news.MainActivity;

import common.ErrorClickListener;

import java.lang.reflect.Field;

import newsserver.NewsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** A category tab of the main screen, and the paging / failure rules its listeners keep. */
@RunWith(RobolectricTestRunner.class)
public class CategoryNewsTest {

    /**
     * Exact text of the toast that a retry tap shows when connectivity reports no network, so any
     * change to the app's message fails the retry test.
     */
    public static final String NO_NETWORK = "لطفا ارتباط اینترنتی خود را بررسی کنید";

    /**
     * Wraps every test in AppRun's FreshApp rule, so no test starts from state an earlier one
     * left.
     */
    @Rule
    public final AppRun.FreshApp app = new AppRun.FreshApp();

    /** A user's pull on the list: runs the refresh listener the app gave the SwipeRefreshLayout. */
    public static void pull(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        // SwipeRefreshLayout has no getter for its listener, so the private field is read by name;
        // if the field is absent, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // Without this, get on the private field throws IllegalAccessException.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Connectivity as the system reports it (what the retry cards ask). */
    public static void online(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what ConnectivityManager reports with no connection, so the
        // retry check sees offline; the CONNECTED Wi-Fi info makes it see online.
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** A news row as get_news_fa.php sends it. */
    public static String row(int id) {
        // Every field the list parses is present, and the id also sets the title ("t" + id) and
        // the link, so rows with different ids never collide; tests hand these straight to
        // response listeners.
        return "{\"id\":" + id + ",\"title\":\"t" + id + "\",\"author\":\"a\",\"link\":\"https://newsreader.example/news/" + id
                + "\",\"category\":\"c\",\"description\":\"d\",\"image\":\"\",\"feed\":\"f\",\"feedname\":\"n\",\"cat\":\"0\","
                + "\"pubDate\":\"2025-05-18 09:30:00\",\"block\":0,\"view\":0,\"fav\":0}";
    }

    /** The main screen's tab at position 1 (category 0, the latest news: id=1, 45 rows, 20 a page). */
    private static CategoryNewsFragment latestTab() {
        // setup() runs create, start and resume, so the tab fragments are attached before the
        // lookup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return AppRun.fragment(main, "f1");
    }

    private static void waitShown(CategoryNewsFragment tab, int rows) {
        // Beyond visibility and item count, at least one laid-out child is required, so text
        // checks and scrolls act on a drawn list.
        AppRun.waitFor(() -> tab.recyclerView.getVisibility() == View.VISIBLE && tab.items.size() == rows
                && tab.recyclerView.getChildCount() > 0);
    }

    @Test
    public void tabShowsFirstPageLoadsNextOnScrollAndReloadsOnPull() throws Exception {
        CategoryNewsFragment tab = latestTab();
        waitShown(tab, 20);
        assertEquals(1001, tab.items.get(0).id);
        assertTrue(AppRun.texts(tab.recyclerView).contains(tab.items.get(0).title));
        assertEquals(View.GONE, tab.progressBar.getVisibility());

        // One scroll far past the content reaches the bottom in a single step, which fires the
        // next-page request.
        tab.recyclerView.scrollBy(0, 100_000);
        // The top spinner must also be gone, so the check sees the page fully handled and not
        // merely added.
        AppRun.waitFor(() -> tab.items.size() == 40 && tab.topProgressBar.getVisibility() == View.GONE);
        assertEquals(1, tab.page);
        assertEquals(1036, tab.items.get(20).id);

        // A pull must replace the 40 rows with a new first page of 20, not add to them, and must
        // set page back to 0.
        pull(tab.swipeRefresh);
        waitShown(tab, 20);
        assertEquals(0, tab.page);
        // The refresh reuses the same adapter instance rather than installing a new one.
        assertSame(tab.adapter, tab.recyclerView.getAdapter());
    }

    @Test
    public void failuresShowErrorCardsWhoseRetryChecksConnectivityThenTheCachedCopy() throws Exception {
        // The server is down before the screen is built, so the very first load fails.
        NewsServer.setDown(true);
        CategoryNewsFragment tab = latestTab();
        AppRun.waitFor(() -> tab.errorCard.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.progressBar.getVisibility());
        assertTrue(tab.items.isEmpty());

        NewsServer.setDown(false);
        // Offline, a retry tap sends no request; it only shows the toast and leaves the spinner
        // hidden.
        online(false);
        tab.errorCard.performClick();
        assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, tab.progressBar.getVisibility());
        online(true);
        tab.errorCard.performClick();
        waitShown(tab, 20);
        assertEquals(View.GONE, tab.errorCard.getVisibility());

        // the next page fails with no copy kept: the retry card, the page stepped back
        NewsServer.setDown(true);
        // With the next page failing and no copy kept, page steps back to 0 and canLoadMore stays
        // true, so the retry card can ask again.
        tab.recyclerView.scrollBy(0, 100_000);
        AppRun.waitFor(() -> tab.errorCardAlt.getVisibility() == View.VISIBLE);
        assertEquals(0, tab.page);
        assertTrue(tab.canLoadMore);
        NewsServer.setDown(false);
        // The retry on the alternate card loads page 1, taking the list from 20 to 40 rows.
        tab.errorCardAlt.performClick();
        AppRun.waitFor(() -> tab.items.size() == 40);
        assertEquals(1, tab.page);

        // a reload while the network is down: the copy of the first page kept by the last load
        NewsServer.setDown(true);
        // The reload fails here, yet the first page still appears from the copy the last
        // successful load kept, with the error card hidden.
        pull(tab.swipeRefresh);
        waitShown(tab, 20);
        assertEquals(1001, tab.items.get(0).id);
        assertEquals(View.GONE, tab.errorCard.getVisibility());
    }

    @Test
    public void emptyPageEndsPaging() {
        CategoryNewsFragment tab = latestTab();
        waitShown(tab, 20);
        // 45 rows at 20 a page: page 1 takes the list to 40 and page 2 adds the last 5 for 45;
        // canLoadMore must be true after each, or the next scroll would not ask again.
        for (int rows : new int[] {40, 45}) {
            tab.recyclerView.scrollBy(0, 100_000);
            AppRun.waitFor(() -> tab.items.size() == rows && tab.canLoadMore);
        }
        // Page 3 comes back empty, which shows the toast, clears canLoadMore and leaves page at 3.
        tab.recyclerView.scrollBy(0, 100_000);
        AppRun.waitFor(() -> "no data available".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tab.canLoadMore);
        assertEquals(3, tab.page);
        // Scrolling up and back down fires the scroll listener again; with canLoadMore false no
        // request goes out, so page and size stay the same.
        tab.recyclerView.scrollBy(0, -300);
        tab.recyclerView.scrollBy(0, 100_000);
        assertEquals(3, tab.page);
        assertEquals(45, tab.items.size());
    }

    @Test
    public void malformedFirstPageShowsErrorCardAndListedRowsAreNotAddedTwice() {
        // The server is down at first, so the error card exists for the handcrafted retry below.
        NewsServer.setDown(true);
        CategoryNewsFragment tab = latestTab();
        AppRun.waitFor(() -> tab.errorCard.getVisibility() == View.VISIBLE);

        // a retry whose first page has a malformed row, as Volley hands it to the fragment's listener
        tab.errorCard.performClick();
        // The retry's real request is cancelled so that only the handcrafted body below reaches
        // the listener.
        tab.itemsRequest.cancel();
        // Row 5002 lacks every field but id, and one bad row rejects the whole first page: nothing
        // is kept, the error card shows and the spinner stays hidden.
        new ErrorClickListener(tab).onResponse("[" + row(5001) + ",{\"id\":5002}," + row(5003) + "]");
        assertTrue(tab.items.isEmpty());
        assertEquals(View.VISIBLE, tab.errorCard.getVisibility());
        assertEquals(View.GONE, tab.progressBar.getVisibility());
        new ErrorClickListener(tab).onResponse("[" + row(5001) + "]");

        // next page: a row already listed is skipped, a malformed row ends the page
        new ResponseHandler(tab, 1).onResponse("[" + row(5001) + "," + row(5004) + ",{\"id\":5005}," + row(5006) + "]");
        // 5001 is already listed and is skipped, 5004 is added, the malformed 5005 stops the page,
        // and 5006 is never reached, which leaves 2 rows.
        assertEquals(2, tab.items.size());
        assertEquals(5004, tab.items.get(1).id);
        assertTrue(tab.canLoadMore);
    }
}
