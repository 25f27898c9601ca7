/*
 * Runs NotifActivity against the news server; the FreshApp rule resets the app before each test
 * and brings the server back up afterwards. Each test uses waitShown as its readiness check and
 * uses CategoryNewsTest's pull and online helpers.
 */
package app.obbefen.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.news.CategoryNewsTest;

import newsserver.NewsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** NotifActivity shows the latest news (at most 50), reloads on a pull, fails and retries. */
@RunWith(RobolectricTestRunner.class)
public class NotifTest {

    @Rule
    public final AppRun.FreshApp app = new AppRun.FreshApp();

    /** All 45 news rows of the data (fewer than the 50 asked for), newest first. */
    private static void waitShown(NotifActivity notif) {
        // The list counts as shown only when the recycler is visible, holds all 45 items and has
        // laid out a row.
        AppRun.waitFor(() -> notif.recyclerView.getVisibility() == View.VISIBLE && notif.items.size() == 45
                && notif.recyclerView.getChildCount() > 0);
        assertEquals(1001, notif.items.get(0).id);
        assertEquals(1045, notif.items.get(44).id);
    }

    @Test
    public void notificationsShowTheLatestAndReloadOnPull() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.notif).performClick();
        // AppRun.next() waits for the intent the click started and builds that activity from it.
        NotifActivity notif = AppRun.next();
        waitShown(notif);
        assertTrue(AppRun.texts(notif.recyclerView).contains(notif.items.get(0).title));
        assertEquals(View.GONE, notif.progressBar.getVisibility());
        assertFalse(notif.loading);

        CategoryNewsTest.pull(notif.swipeRefresh);
        waitShown(notif);
        // A pull reloads into the same adapter instead of replacing it.
        assertSame(notif.adapter, notif.recyclerView.getAdapter());
    }

    @Test
    public void failureShowsErrorCardWhoseRetryChecksConnectivityThenTheCachedCopy() throws Exception {
        NewsServer.setDown(true);
        NotifActivity notif = Robolectric.buildActivity(NotifActivity.class).setup().get();
        AppRun.waitFor(() -> notif.errorView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, notif.progressBar.getVisibility());
        assertFalse(notif.loading);

        NewsServer.setDown(false);
        // While offline, a retry only shows the no-network toast and starts no loading.
        CategoryNewsTest.online(false);
        notif.errorView.performClick();
        assertEquals(CategoryNewsTest.NO_NETWORK, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, notif.progressBar.getVisibility());
        CategoryNewsTest.online(true);
        notif.errorView.performClick();
        waitShown(notif);
        assertEquals(View.GONE, notif.errorView.getVisibility());

        // With the server down, the pull still ends with all rows shown and the error card hidden.
        NewsServer.setDown(true);
        CategoryNewsTest.pull(notif.swipeRefresh);
        waitShown(notif);
        assertEquals(View.GONE, notif.errorView.getVisibility());
    }
}
