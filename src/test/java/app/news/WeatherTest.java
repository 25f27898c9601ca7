/*
 * Covers the weather sheet that opens from the main screen's feed row, through a failed load, a
 * retry and a pull to refresh. The rows helper turns each city row into the text compared with
 * CITIES, using the GoldTest helper to walk the list. The server is taken down only after the main
 * screen's feed items have arrived, so only the sheet's own load fails.
 */
package app.news;

import app.obbefen.news.AppRun;
import static org.junit.Assert.assertEquals;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.news.ui.WeatherAdapter;
import app.obbefen.news.*;
import java.util.List;
import newsserver.NewsServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The weather sheet, opened from the main screen's feed row. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * Each entry is a row's title, temperature, max/min and symbol texts joined by single spaces,
     * in the order the rows helper joins them.
     */
    static final List<String> CITIES = List.of(
            "تهران 27° 31° / 19° clear", "مشهد 24° 28° / 14° partly-cloudy", "اصفهان 28° 32° / 16° clear",
            "شیراز 29° 33° / 17° clear", "تبریز 19° 23° / 9° clouds", "اهواز 38° 43° / 27° clear",
            "رشت 21° 24° / 16° rain", "کرمان 26° 30° / 13° partly-cloudy");

    @Rule
    public final AppRun.FreshApp app = new AppRun.FreshApp();

    static List<String> rows(RecyclerView list) {
        return GoldTest.rows(list, (WeatherAdapter.WeatherViewHolder row) -> row.titleView.getText() + " " + row.tempView.getText() + " "
                + row.maxMinView.getText() + " " + row.symbolView.getText());
    }

    /** Network down: the error card; a tap on it loads the cities; pulling down loads them again. */
    @Test
    public void weatherSheetErrorCardRetryAndRefresh() {
        MainActivity main = GoldTest.main();
        Fragment_fa screen = (Fragment_fa) main.getSupportFragmentManager().getFragments().get(0);
        // This waits for the main screen's feed before the server goes down; otherwise that load
        // would fail too and the feed row would not be there to open.
        AppRun.waitFor(() -> !screen.newsItems.isEmpty());
        NewsServer.setDown(true);
        WeatherFragment sheet = GoldTest.openFeed(main, "آب و هوا", WeatherFragment.class);
        AppRun.waitFor(() -> sheet.errorCard.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sheet.progressBar.getVisibility());
        // After the failure the progress bar is hidden and loading is false, so a retry is
        // accepted.
        assertEquals(false, sheet.loading);

        NewsServer.setDown(false);
        sheet.errorCard.performClick();
        AppRun.waitFor(() -> sheet.recyclerView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sheet.errorCard.getVisibility());
        assertEquals(CITIES, rows(sheet.recyclerView));

        // The current adapter is kept so that a reload can be detected by a new adapter replacing
        // it.
        RecyclerView.Adapter<?> first = sheet.recyclerView.getAdapter();
        GoldTest.refresh(sheet.swipeRefresh);
        // The refresh indicator is off right after the refresh call, before the new rows arrive.
        assertEquals(false, sheet.swipeRefresh.isRefreshing());
        AppRun.waitFor(() -> sheet.recyclerView.getAdapter() != first && sheet.recyclerView.getVisibility() == View.VISIBLE);
        assertEquals(CITIES, rows(sheet.recyclerView));
    }
}
