package app.news;

import static app.news.ui.NewsRowsTest.pull;
import static app.news.ui.NewsRowsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.net.request.RequestQueueHolder;
import app.news.ui.Feed;
import app.news.ui.NewsItem;
import app.news.ui.NewsListAdapter;
import app.news.ui.NewsRowsTest;
import app.news.ui.NewsScreenHost;
import app.obbefen.news.AppRun;
import app.obbefen.news.Fragment_fa;
import app.obbefen.news.MainActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.Supplier;

import newsserver.NewsServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The feed sheets, by feed key (a row's channel) and by feed id (the main screen's feed row). */
@RunWith(RobolectricTestRunner.class)
public class FeedSheetTest {

    private static NewsFeedFragment byKey(MainActivity main, CategoryNewsFragment page) {
        NewsRowsTest.<NewsListAdapter.NewsViewHolder>row(page.recyclerView, 0).feederCard.performClick();
        return shown(main, NewsFeedFragment.class);
    }

    /** The position of the first news feed (type 0) in the main screen's row of feeds. */
    private static int firstNewsFeed(Fragment_fa screen) {
        AppRun.waitFor(() -> !screen.newsItems.isEmpty());
        int at = 0;
        while (screen.newsItems.get(at).type != 0) {
            at++;
        }
        return at;
    }

    /** Taps the first news feed (type 0) in the main screen's row of feeds. */
    private static NewsFeedFragment2 byId(MainActivity main, Feed[] tapped) {
        Fragment_fa screen = (Fragment_fa) main.getSupportFragmentManager().getFragments().get(0);
        int at = firstNewsFeed(screen);
        tapped[0] = screen.newsItems.get(at);
        NewsRowsTest.<NewsScreenHost.FeedViewHolder>row(screen.recyclerView, at).cardView.performClick();
        return shown(main, NewsFeedFragment2.class);
    }

    private static void shows(Supplier<List<NewsItem>> items, View list, View error) {
        AppRun.waitFor(() -> !items.get().isEmpty() && list.getVisibility() == View.VISIBLE && error.getVisibility() == View.GONE);
    }

    /** Scrolls to the bottom: the next page is asked for; the feed has no more, so the sheet says so. */
    private static void toEnd(RecyclerView list) {
        int toasts = ShadowToast.shownToastCount();
        list.scrollBy(0, 100_000);
        AppRun.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("no data available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sheetsLoadPageToTheEndAndRefresh() throws Exception {
        MainActivity main = NewsRowsTest.main().get();
        CategoryNewsFragment page = NewsRowsTest.tab(main);
        NewsItem item = page.items.get(0);
        NewsFeedFragment key = byKey(main, page);
        AppRun.waitFor(() -> key.recyclerView.getChildCount() > 0);
        assertEquals(item.feedName, key.authorText.getText().toString());
        for (NewsItem other : key.items) {
            assertEquals(item.feed, other.feed);
        }
        int rows = key.items.size();

        // past the last page, paging stops
        toEnd(key.recyclerView);
        assertEquals(1, key.page);
        assertFalse(key.canLoadMore);
        assertEquals(View.GONE, key.progressBarLoadMore.getVisibility());
        assertEquals(rows, key.items.size());

        // a pull starts again from the first page
        List<NewsItem> before = key.items;
        pull(key.swipeRefresh);
        assertEquals(0, key.page);
        AppRun.waitFor(() -> key.items != before && key.items.size() == rows && key.recyclerView.getAdapter() == key.adapter);

        Feed[] feed = new Feed[1];
        NewsFeedFragment2 id = byId(main, feed);
        AppRun.waitFor(() -> id.recyclerView.getChildCount() > 0);
        assertEquals(feed[0].name, id.authorText.getText().toString());
        for (NewsItem other : id.items) {
            assertEquals(String.valueOf(feed[0].id), other.cat);
        }
        toEnd(id.recyclerView);
        assertEquals(1, id.page);
        assertFalse(id.canLoadMore);
        assertEquals(View.GONE, id.loadingBarTop.getVisibility());
        List<NewsItem> first = id.items;
        pull(id.swipeRefresh);
        AppRun.waitFor(() -> id.items != first && id.items.size() == first.size() && id.recyclerView.getAdapter() == id.adapter);
    }

    private static final String DATA = System.getProperty("stub.data");

    @Rule
    public final AppRun.FreshApp app = new AppRun.FreshApp();

    @After
    public void dataBack() {
        System.setProperty("stub.data", DATA);
    }

    /** Points the news server at a copy of its data where this feed key and this feed id have 20 more, older rows each. */
    private static void twentyMore(String feed, int feedId) throws Exception {
        Path to = Files.createTempDirectory("stub-data");
        for (String file : new String[] {"feeds.json", "gold.json", "weather.json"}) {
            Files.copy(Paths.get(DATA, file), to.resolve(file));
        }
        JSONArray news = new JSONArray(new String(Files.readAllBytes(Paths.get(DATA, "news.json")), StandardCharsets.UTF_8));
        for (int i = 0; i < 40; i++) {
            JSONObject row = new JSONObject(news.getJSONObject(0).toString()).put("id", 3000 + i).put("pubDate", "2025-01-01 00:00:" + (10 + i));
            news.put(i < 20 ? row.put("feed", feed) : row.put("feed", "other").put("cat", String.valueOf(feedId)));
        }
        Files.write(to.resolve("news.json"), news.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.data", to.toString());
    }

    /** Scrolls back up a little, then to the bottom again. */
    private static void scrollToBottom(RecyclerView list) {
        list.scrollBy(0, -100);
        list.scrollBy(0, 100_000);
    }

    @Test
    public void failedNextPageIsAskedForAgainOnTheNextScroll() throws Exception {
        MainActivity main = NewsRowsTest.main().get();
        CategoryNewsFragment page = NewsRowsTest.tab(main);
        Fragment_fa screen = (Fragment_fa) main.getSupportFragmentManager().getFragments().get(0);
        Feed feed = screen.newsItems.get(firstNewsFeed(screen));
        twentyMore(page.items.get(0).feed, feed.id);
        NewsFeedFragment key = byKey(main, page);
        NewsFeedFragment2 id = byId(main, new Feed[1]);
        AppRun.waitFor(() -> key.items.size() == 20 && id.items.size() == 20);

        // the next page fails: its spinner goes and paging may try again
        NewsServer.setDown(true);
        scrollToBottom(key.recyclerView);
        scrollToBottom(id.recyclerView);
        assertFalse(key.canLoadMore || id.canLoadMore);
        AppRun.waitFor(() -> key.canLoadMore && id.canLoadMore);
        assertEquals(View.GONE, key.progressBarLoadMore.getVisibility());
        assertEquals(View.GONE, id.loadingBarTop.getVisibility());

        // with the network back, the next scroll loads that page's rows
        NewsServer.setDown(false);
        scrollToBottom(key.recyclerView);
        scrollToBottom(id.recyclerView);
        // (the oldest rows, 3000 by key and 3020 by id, are on page 1)
        AppRun.waitFor(() -> key.items.size() > 20 && id.items.size() > 20);
        assertEquals(3000, key.items.get(key.items.size() - 1).id);
        assertEquals(3020, id.items.get(id.items.size() - 1).id);
        assertEquals("1 1", key.page + " " + id.page);
    }

    @Test
    public void sheetsShowErrorRetryAndCachedCopy() throws Exception {
        MainActivity main = NewsRowsTest.main().get();
        CategoryNewsFragment page = NewsRowsTest.tab(main);
        RequestQueueHolder.getQueue(main).getCache().clear();
        NewsServer.setDown(true);
        NewsFeedFragment key = byKey(main, page);
        NewsFeedFragment2 id = byId(main, new Feed[1]);
        AppRun.waitFor(() -> key.errorCard.getVisibility() == View.VISIBLE && id.errorCard.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, key.loadingBar.getVisibility());
        assertEquals(View.GONE, id.loadingBar.getVisibility());
        assertFalse(key.loading || id.loading);
        // a retry answered with a malformed row: the error card again, and no row kept
        id.errorCard.performClick();
        id.request.cancel();
        new NewsFeedCallbacks(id, 1).onResponse("[" + CategoryNewsTest.row(1) + ",{\"id\":2}]");
        assertTrue(id.items.isEmpty());
        assertEquals(View.VISIBLE, id.errorCard.getVisibility());
        assertEquals(View.GONE, id.loadingBar.getVisibility());

        NewsServer.setDown(false);
        key.errorCard.performClick();
        id.errorCard.performClick();
        shows(() -> key.items, key.recyclerView, key.errorCard);
        shows(() -> id.items, id.recyclerView, id.errorCard);

        NewsServer.setDown(true);
        // a pull with the network down shows the copy kept from the last load
        pull(key.swipeRefresh);
        shows(() -> key.items, key.recyclerView, key.errorCard);
    }
}
