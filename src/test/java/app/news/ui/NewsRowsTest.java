package app.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.news.CategoryNewsFragment;
import app.news.NewsFeedFragment;
import app.news.NewsFragment3;
import app.news2.Prefs;
import app.obbefen.news.AppRun;
import app.obbefen.news.Fragment_fa;
import app.obbefen.news.MainActivity;
import app.obbefen.news.R;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** News rows and their native ad slots, and the statistics the news and newspaper rows report. Also the helpers the other row tests share. */
@RunWith(RobolectricTestRunner.class)
public class NewsRowsTest {

    /** A native ad as the ad loader delivers it. */
    public static NativeAd ad(String headline) {
        return new NativeAd() {
            public String getAdvertiser() { return "advertiser"; }
            public String getBody() { return "body"; }
            public String getHeadline() { return headline; }
            public NativeAd.Image getIcon() { return null; }
        };
    }

    /** The launcher goes on to MainActivity; these ads arrive once MainActivity has asked for them. */
    public static ActivityController<MainActivity> main(NativeAd... ads) throws Exception {
        AppRun.launch(null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started()).create();
        Collections.addAll(MainActivity.nativeAds, ads);
        return main.start().postCreate(null).resume().visible();
    }

    /** The tab the main screen opens on ("latest"), once its first page shows. */
    public static CategoryNewsFragment tab(MainActivity main) {
        Fragment_fa screen = (Fragment_fa) main.getSupportFragmentManager().getFragments().get(0);
        CategoryNewsFragment page = AppRun.fragment(main, "f" + screen.viewPager.getCurrentItem());
        row(page.recyclerView, 0);
        return page;
    }

    /** The row at this position, scrolled into view. */
    @SuppressWarnings("unchecked")
    public static <T extends RecyclerView.ViewHolder> T row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppRun.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return (T) list.findViewHolderForAdapterPosition(position);
    }

    /** The next activity the app asked for. */
    public static Intent started() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        AppRun.waitFor(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** The latest fragment of this type with its view made. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        Fragment[] found = new Fragment[1];
        AppRun.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                found[0] = type.isInstance(f) && f.getView() != null ? f : found[0];
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    /** The item menu a row's "more" button opens. */
    public static Dialog menu(android.view.View more) {
        more.performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof BottomSheetDialog && menu.isShowing());
        return menu;
    }

    /** What a pull on the list runs (the listener the screen set on its SwipeRefreshLayout). */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    public static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    public static String sharedText(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void rowOpensFavouritesSharesShowsChannelMenuAndAd() throws Exception {
        MainActivity main = main(ad("headline 0")).get();
        CategoryNewsFragment page = tab(main);
        NewsItem item = page.items.get(0);
        NewsListAdapter.NewsViewHolder row = row(page.recyclerView, 0);

        row.cardClick.performClick();
        Intent open = started();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse(item.link), open.getData());
        assertEquals(0.4f, row.title.getAlpha(), 0f);

        row.fav.performClick();
        assertEquals(R.drawable.ic_baseline_favorite_24, icon(row.fav));
        row.fav.performClick();
        assertEquals(R.drawable.ic_baseline_favorite_border_24, icon(row.fav));

        row.share.performClick();
        assertTrue(sharedText(started()).startsWith(item.title + "\n\n" + item.link));

        row.feederCard.performClick();
        NewsFeedFragment channel = shown(main, NewsFeedFragment.class);
        assertEquals(item.feed, channel.feedKey);
        AppRun.waitFor(() -> !channel.items.isEmpty());
        for (NewsItem other : channel.items) {
            assertEquals(item.feed, other.feed);
        }

        assertTrue(AppRun.texts(menu(row.more).findViewById(R.id.bookmark)).contains("نشان کردن خبر"));

        NewsListAdapter.NewsViewHolder slot = row(page.recyclerView, 10);
        assertTrue(slot.admobContainer.getChildAt(0) instanceof NativeAdView);
        assertTrue(AppRun.texts(slot.itemView).containsAll(List.of("headline 0", page.items.get(10).title)));
    }

    /** Bind one position the way the list does, in a new holder of the position's view type. */
    private static NewsListAdapter.NewsViewHolder bind(NewsListAdapter adapter, RecyclerView parent, int position) {
        NewsListAdapter.NewsViewHolder holder = (NewsListAdapter.NewsViewHolder) adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String adAt(NewsListAdapter adapter, RecyclerView parent, int position) {
        NewsListAdapter.NewsViewHolder holder = bind(adapter, parent, position);
        assertEquals(adapter.items.get(position).title, holder.title.getText().toString());
        android.widget.FrameLayout slot = holder.itemView.findViewById(R.id.admob);
        return slot.getChildCount() == 0 ? null : AppRun.texts(slot).get(0);
    }

    @Test
    public void viewTypesAdSlotsAndReadRowsOnBind() throws Exception {
        MainActivity main = main(ad("a0"), ad("a1"), ad("a2"), ad("a3"), ad("a4")).get();
        CategoryNewsFragment page = tab(main);
        List<NewsItem> items = new ArrayList<>();
        while (items.size() < 1001) {
            items.addAll(page.items);
        }
        NewsListAdapter adapter = new NewsListAdapter(main, items, false);
        RecyclerView parent = page.recyclerView;

        // 10 and every 20th position up to 980 host an ad; the rest cycle through types 0..8
        for (int position : new int[] {10, 20, 40, 500, 980}) {
            assertEquals(1, adapter.getItemViewType(position));
        }
        assertEquals(0, adapter.getItemViewType(30));
        assertEquals(4, adapter.getItemViewType(7));
        assertEquals(0, adapter.getItemViewType(1000));
        // type 0 is the large-image row (no ad container); compact lists use the small row throughout
        assertNull(bind(adapter, parent, 0).admobContainer);
        assertTrue(bind(adapter, parent, 1).admobContainer != null);
        assertTrue(bind(new NewsListAdapter(main, items, true), parent, 0).admobContainer != null);

        // the slot picks its ad by position % 100
        assertEquals("a0", adAt(adapter, parent, 10));
        assertEquals("a1", adAt(adapter, parent, 20));
        assertEquals("a2", adAt(adapter, parent, 340));
        assertEquals("a3", adAt(adapter, parent, 60));
        assertEquals("a4", adAt(adapter, parent, 980));
        assertEquals("a0", adAt(adapter, parent, 200));
        assertNull(adAt(adapter, parent, 31));
        // a slot's holder bound again to another ad position holds only the new ad, in the same frame
        NewsListAdapter.NewsViewHolder reused = bind(adapter, parent, 10);
        adapter.bindViewHolder(reused, 20);
        assertSame(reused.itemView.findViewById(R.id.admob), reused.admobContainer);
        assertEquals(1, reused.admobContainer.getChildCount());
        assertEquals("a1", AppRun.texts(reused.admobContainer).get(0));

        // fewer ads than slots: the slot stays empty; no ads at all, or no list: the rows still show
        MainActivity.nativeAds = new ArrayList<>(List.of(ad("only")));
        NewsListAdapter one = new NewsListAdapter(main, items, false);
        assertEquals("only", adAt(one, parent, 10));
        assertNull(adAt(one, parent, 20));
        MainActivity.nativeAds = new ArrayList<>();
        assertNull(adAt(new NewsListAdapter(main, items, false), parent, 10));
        MainActivity.nativeAds = null;
        assertNull(adAt(new NewsListAdapter(main, items, false), parent, 10));

        // an opened row stays dimmed and a favourite keeps its icon when bound again; others do not
        NewsListAdapter.NewsViewHolder first = bind(adapter, parent, 2);
        first.cardClick.performClick();
        first.fav.performClick();
        NewsListAdapter.NewsViewHolder again = bind(adapter, parent, 2);
        assertEquals(0.4f, again.time.getAlpha(), 0f);
        assertEquals(R.drawable.ic_baseline_favorite_24, icon(again.fav));
        NewsListAdapter.NewsViewHolder other = bind(adapter, parent, 3);
        assertEquals(1f, other.time.getAlpha(), 0f);
        assertEquals(R.drawable.ic_baseline_favorite_border_24, icon(other.fav));
    }

    private static int posts(List<Map<String, String>> posts, NewsItem item, String model) {
        synchronized (posts) {
            return (int) posts.stream().filter(p -> String.valueOf(item.id).equals(p.get("id")) && model.equals(p.get("model"))).count();
        }
    }

    @Test
    public void statisticsReportedOncePerItemAndKind() throws Exception {
        List<Map<String, String>> posts = NewsServer.start();
        MainActivity main = main().get();
        CategoryNewsFragment page = tab(main);
        NewsItem item = page.items.get(1);
        NewsListAdapter.NewsViewHolder row = row(page.recyclerView, 1);
        int opens = posts(posts, item, "0");
        int shares = posts(posts, item, "1");

        // first open: one POST (model 0) and one count; a second open sends nothing
        row.cardClick.performClick();
        row.cardClick.performClick();
        assertEquals(1, Prefs.getInt("statistics_quran_0", 0));
        AppRun.waitFor(() -> posts(posts, item, "0") == opens + 1);
        // first share: model 1, once
        row.share.performClick();
        row.share.performClick();
        assertEquals(1, Prefs.getInt("statistics_quran_1", 0));
        AppRun.waitFor(() -> posts(posts, item, "1") == shares + 1);
        // the favourite reports each change: set as model 0, cleared as model 1, into the same counters
        row.fav.performClick();
        row.fav.performClick();
        assertEquals(2, Prefs.getInt("statistics_quran_0", 0));
        assertEquals(2, Prefs.getInt("statistics_quran_1", 0));
        AppRun.waitFor(() -> posts(posts, item, "0") == opens + 2 && posts(posts, item, "1") == shares + 2);

        // a newspaper row's first open is reported the same way, once
        ((Fragment_fa) main.getSupportFragmentManager().getFragments().get(0)).tabLayout.getTabAt(0).select();
        NewsFragment3 papers = shown(main, NewsFragment3.class);
        NewspaperAdapter.NewspaperViewHolder paper = row(papers.recyclerView, 0);
        NewsItem issue = papers.items.get(0);
        int issueOpens = posts(posts, issue, "0");
        paper.cardView.performClick();
        paper.cardView.performClick();
        assertEquals(3, Prefs.getInt("statistics_quran_0", 0));
        AppRun.waitFor(() -> posts(posts, issue, "0") == issueOpens + 1);
    }
}
