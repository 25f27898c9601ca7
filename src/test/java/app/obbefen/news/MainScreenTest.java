/*
 * Drives MainActivity the way a user reaches it: open() launches the launcher activity, waits for
 * the activity it starts and builds MainActivity from that intent. The helpers find the
 * Fragment_fa in the container, wait for the feed row's adapter, press back, tap a feed row and
 * return the newest fragment. The tests then check the feed row loaded from the news server, which
 * sheet or screen each control opens, the tab titles and the tab kept in "viewpager_int", the feed
 * row when the server is down with and without a cached copy, and the exit dialog with its rate
 * button.
 */
package app.obbefen.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.news.BookmarkSheet;
import app.news.CalendarFragment;
import app.news.GoldFeedFragment;
import app.news.MenuFragment;
import app.news.NewsFeedFragment2;
import app.news.WeatherFragment;
import app.net.request.RequestQueueHolder;
import app.news2.Prefs;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen, its feed row, tabs and toolbar, and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The titles of stubs/data/feeds.json, in the server's order. */
    private static final List<String> FEEDS = Arrays.asList("آب و هوا", "تقویم", "نرخ ارز", "طلا و سکه",
            "ارز دیجیتال", "بورس", "نفت و انرژی", "سیاسی", "بین‌الملل", "سرگرمی", "حوادث");

    /** The app from its launcher: the splash lays down the database, then MainActivity from the splash's intent. */
    public static ActivityController<MainActivity> open() throws Exception {
        // Starts the news server and runs the launcher activity, which the class comment names as
        // the splash.
        AppRun.launch(null);
        AppRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Builds MainActivity from the exact intent the launcher activity started, so its extras
        // reach MainActivity.
        return Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    static Fragment_fa screen(MainActivity main) {
        // Casts whatever sits in R.id.container; any other fragment there throws
        // ClassCastException.
        return (Fragment_fa) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static List<String> feeds(Fragment_fa screen) {
        // Waits until the recycler shows newsAdapter and has laid out at least one row. The names
        // then come from the adapter's items, not from views, so rows off screen are counted too.
        AppRun.waitFor(() -> screen.recyclerView.getAdapter() == screen.newsAdapter && screen.recyclerView.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < screen.newsAdapter.getItemCount(); i++) {
            names.add(screen.newsAdapter.items.get(i).name);
        }
        return names;
    }

    /** The back key, pressed and let go. */
    static void back(MainActivity main) {
        // Sends ACTION_DOWN and then ACTION_UP, in the order a real key press produces them.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The newest fragment on the activity's manager (the app shows its sheets with an empty tag). */
    static Fragment shown(MainActivity main) {
        // Idling the main looper runs pending fragment transactions, so a sheet just shown is
        // already in the list.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> all = main.getSupportFragmentManager().getFragments();
        // Throws if the manager holds no fragments.
        return all.get(all.size() - 1);
    }

    /** Taps the feed row at this position as the user would. */
    private static Fragment tap(MainActivity main, Fragment_fa screen, int position) {
        screen.recyclerView.scrollToPosition(position);
        // The scroll is only laid out on later passes of the looper, so the test waits until the
        // row at that position has a view holder.
        AppRun.waitFor(() -> screen.recyclerView.findViewHolderForAdapterPosition(position) != null);
        RecyclerView.ViewHolder row = screen.recyclerView.findViewHolderForAdapterPosition(position);
        // The click goes to the card_feed view inside the row, not to the row's root view.
        row.itemView.findViewById(R.id.card_feed).performClick();
        return shown(main);
    }

    @Test
    public void feedRowLoadsAndEachTypeOpensItsSheet() throws Exception {
        // Clears the stub's list of subscribed topics so the next assertion sees only this
        // launch's subscriptions.
        FirebaseMessaging.getInstance().subscribed.clear();
        MainActivity main = open().get();
        Fragment_fa screen = screen(main);
        assertEquals(Arrays.asList("persian"), FirebaseMessaging.getInstance().subscribed);

        assertEquals(FEEDS, feeds(screen));
        // Once the rows have arrived, the loading placeholder is invisible and no longer
        // shimmering.
        assertEquals(View.INVISIBLE, screen.shimmerLayout.getVisibility());
        assertFalse(screen.shimmerLayout.isShimmerStarted());
        // The first row shows only its title among its visible texts.
        assertEquals(Arrays.asList("آب و هوا"), AppRun.texts(screen.recyclerView.findViewHolderForAdapterPosition(0).itemView));

        // Positions 0, 1, 3 and 7 cover one feed of each type; each type opens its own sheet with
        // different arguments, for example a string for weather and the int 1 for gold.
        Fragment weather = tap(main, screen, 0);
        assertTrue(weather instanceof WeatherFragment);
        assertEquals("weather", weather.getArguments().getString("feedname"));
        Fragment calendar = tap(main, screen, 1);
        assertTrue(calendar instanceof CalendarFragment);
        assertEquals("تقویم", calendar.getArguments().getString("name"));
        Fragment gold = tap(main, screen, 3);
        assertTrue(gold instanceof GoldFeedFragment);
        assertEquals(1, gold.getArguments().getInt("feedname", -1));
        Fragment news = tap(main, screen, 7);
        assertTrue(news instanceof NewsFeedFragment2);
        assertEquals("سیاسی", news.getArguments().getString("name"));
        // The news sheet gets the feed's name and, under "feedname", the id as a string.
        assertEquals("12", news.getArguments().getString("feedname"));
    }

    @Test
    public void toolbarButtonsOpenTheirScreens() throws Exception {
        MainActivity main = open().get();
        View root = main.findViewById(R.id.container);
        root.findViewById(R.id.bookmark).performClick();
        assertTrue(shown(main) instanceof BookmarkSheet);
        // The menu button and the fab both open MenuFragment.
        root.findViewById(R.id.menu).performClick();
        assertTrue(shown(main) instanceof MenuFragment);
        root.findViewById(R.id.fab).performClick();
        assertTrue(shown(main) instanceof MenuFragment);
        root.findViewById(R.id.search).performClick();
        // Search and notifications start activities instead of sheets, so the test reads the
        // started intent.
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.notif).performClick();
        assertEquals(NotifActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** TabTitleConfigurator's title for every position, the first-run tab, and reopening on the last tab. */
    @Test
    public void tabsCarryTheirTitlesAndReopenOnTheLastOne() throws Exception {
        MainActivity main = open().get();
        Fragment_fa screen = screen(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < screen.tabLayout.getTabCount(); i++) {
            titles.add(screen.tabLayout.getTabAt(i).getText().toString());
        }
        assertEquals(Arrays.asList("روزنامه", "تازه‌ها", "پیشنهادی", "ورزشی", "تکنولوژی", "اقتصادی",
                "اجتماعی", "فرهنگی", "سلامتی", "سرگرمی", "چندرسانه‌ای", "علمی‌آموزشی", "بین‌المللی", "سیاسی",
                "استانی", "بازار", "حوادث"), titles);
        // On a first run the pager opens on tab 1, not tab 0.
        assertEquals(1, screen.viewPager.getCurrentItem());

        // Selecting a tab stores its position under "viewpager_int" right away.
        screen.tabLayout.getTabAt(13).select();
        assertEquals(13, Prefs.getInt("viewpager_int", -1));
        main.finish();
        // A fresh open reads the stored 13 back, and the selected tab's title matches entry 13 of
        // the list above.
        Fragment_fa again = screen(open().get());
        assertEquals(13, again.viewPager.getCurrentItem());
        assertEquals("سیاسی", again.tabLayout.getTabAt(again.tabLayout.getSelectedTabPosition()).getText().toString());
    }

    /** The feed row without network: the copy kept from the last load shows; with no copy the row hides. */
    @Test
    public void feedRowShowsTheKeptCopyOrHidesWhenTheNetworkIsDown() throws Exception {
        MainActivity main = open().get();
        // The first load with the server up is what leaves a copy for the offline opens below.
        assertEquals(FEEDS, feeds(screen(main)));
        NewsServer.setDown(true);
        try {
            assertEquals(FEEDS, feeds(screen(open().get())));
            // Clearing the request queue's cache removes that copy, so the next open has nothing
            // to show.
            RequestQueueHolder.getQueue(main).getCache().clear();
            Fragment_fa none = screen(open().get());
            // Without a copy the shimmer ends GONE, not INVISIBLE as after a successful load.
            AppRun.waitFor(() -> none.shimmerLayout.getVisibility() == View.GONE);
            assertEquals(View.GONE, none.recyclerView.getVisibility());
            assertFalse(none.shimmerLayout.isShimmerStarted());
            assertTrue(none.newsItems.isEmpty());
        } finally {
            // Brings the server back even when an assertion fails.
            NewsServer.setDown(false);
        }
    }

    /** Back asks first; the rate button is there while "RateME" holds; exit finishes. */
    @Test
    public void backAsksBeforeExitWithRateButtonUntilRated() throws Exception {
        MainActivity main = open().get();
        back(main);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // On the first back press the negative button, the rate button, is visible.
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rate button starts a market intent for the app's package, shows a toast and sets
        // "RateME" to false, and the activity keeps running.
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=app.obbefen.news", rate.getDataString());
        assertEquals("نظر خودتون رو در مورد برنامه از طریق پلی استور ثبت کنید", ShadowToast.getTextOfLatestToast());
        assertFalse(Prefs.getBoolean("RateME", true));
        assertFalse(main.isFinishing());

        back(main);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(second != dialog && second.isShowing());
        // Once "RateME" is false, the next dialog hides the rate button.
        assertEquals(View.GONE, second.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // The positive button is the exit, and it finishes the activity.
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
