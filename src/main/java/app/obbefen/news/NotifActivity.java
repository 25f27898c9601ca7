/*
 * Lists notification news from a fixed feed address in a one- or two-column list. onCreate applies
 * night mode and the "fa" locale, sets up the views, an empty item list and an adapter, and then
 * posts a StartRunnable after 100 ms. loadNews shows the progress bar, hides the list and error
 * card, and queues a GET. Its success goes to a NotifListener and its failure to a NewsListener,
 * and on a network error it falls back to any cached body. onStop cancels the latest request, and
 * configuration changes re-run updateLayoutManager.
 */
package app.obbefen.news;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import theme.ThemeHelper;
import androidx.appcompat.app.AppCompatActivity;

import common.LocaleConfigApplier;
import common.NavigationClickListener;
import common.NewsListener;
import common.StartRunnable;
import util.NotifListener;

import app.news.ui.NewsItem;
import app.news.ui.NewsListAdapter;

import app.news2.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import app.net.request.RequestQueueHolder;

public class NotifActivity extends AppCompatActivity  {

    public final static  int defaultValue = 0;
    public RecyclerView recyclerView;
    public List<NewsItem> items;
    public NewsListAdapter adapter;
    public String feedUrl;
    public CardView errorView;
    /**
     * A boxed Boolean that is set to true at the start of each loadNews call.
     */
    public Boolean loading = false;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Holds the latest request so onStop can cancel it; each loadNews call replaces it.
     */
    public StringRequest request;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int theme = Prefs.getInt("themez", defaultValue);
        int nightMode = -1;
        switch (theme) {
            case 0:
                nightMode = -1;
                break;
            case 1:
                nightMode = 1;
                break;
            case 2:
                nightMode = 2;
                break;
        }
        ThemeHelper.setNightMode(nightMode);
        Prefs.getInt("language", defaultValue);
        String language = "fa";
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        // Unlike onCreate, the locale is set on the configuration here and pushed with
        // updateConfiguration.
        configuration.setLocale(locale);
        // Apply the new configuration to the context
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // Picks the column count again for the new orientation.
        updateLayoutManager();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int theme = Prefs.getInt("themez", defaultValue);
        int nightMode = -1;
        switch (theme) {
            case 0:
                nightMode = -1;
                break;
            case 1:
                nightMode = 1;
                break;
            case 2:
                nightMode = 2;
                break;
        }
        ThemeHelper.setNightMode(nightMode);
        Prefs.getInt("language", 0);
        String language = "fa";
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        LocaleConfigApplier.applyLocale(configuration, locale, resources, configuration);
        setContentView(R.layout.activity_notif);
        progressBar = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.recyclerview);
        errorView = findViewById(R.id.view_error);
        swipeRefresh = findViewById(R.id.swipe_container);
        // Fixed query with limit 50 and page 0, so every load asks for the same first page.
        feedUrl = "https://newsapp.example/api/news/get_news_fa.php?id=97&limit=50&page=0";
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // Replaced right away by updateLayoutManager below, which picks columns by orientation.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        items = new ArrayList<NewsItem>();
        adapter = new NewsListAdapter(this, items, true);
        updateLayoutManager();
        errorView.setOnClickListener(new NavigationClickListener(this));
        // NotifListener takes this activity and a mode: 0 here for pull-to-refresh, 1 in loadNews
        // for responses.
        swipeRefresh.setOnRefreshListener(new NotifListener(this, 0));
        // Runs StartRunnable on the main thread 100 ms after onCreate.
        new Handler().postDelayed(new StartRunnable(this), 100); // Adjust the delay time as needed

    }

    public final void loadNews() {
        // Only the progress bar stays visible while the request is in flight.
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        request = new StringRequest(Request.Method.GET, feedUrl, new NotifListener(this, 1),
                new NewsListener(this)
        ) {
            @Override
            public void deliverError(VolleyError error) {
                // Without a connection, fall back to the cached response if there is one
                if (error instanceof NetworkError) {
                    // getCacheEntry is non-null only when the queue found a cached copy for this
                    // URL. Its bytes and headers are rewrapped as a response and parsed the same
                    // way as a fresh one.
                    Cache.Entry entry = getCacheEntry();
                    if (entry != null) {
                        // The cached string goes to the success listener, and the return keeps the
                        // error listener from firing as well.
                        super.deliverResponse(parseNetworkResponse(new NetworkResponse(entry.data, entry.responseHeaders)).result);
                        return;
                    }
                }
                // Any other error, or a network error with no cache, reaches the error listener.
                super.deliverError(error);
            }

            @Override
            public VolleyError parseNetworkError(VolleyError error) {
                // Errors pass through unchanged.
                return error;
            }

            @Override
            public void deliverResponse(String response) {
                super.deliverResponse(response);
            }
        };
        // 5000 ms timeout, 1 retry, backoff 1.0. The retry's timeout becomes 5000 + 5000 × 1.0 =
        // 10000 ms, so a dead connection can take about 15 s before failing.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // RequestQueueHolder supplies the queue for this activity.
        RequestQueueHolder.getQueue(this).add(request);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Once cancelled, Volley delivers neither a response nor an error to the listeners.
        if (request != null) {
            request.cancel();
        }
    }
    public final void updateLayoutManager() {
        // A one-column manager is always set first, so the list keeps one even if reading the
        // orientation throws or the orientation is undefined.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        try {
            // Portrait gives 1 column and landscape gives 2.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // If the orientation changed, update the layout manager
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // If the orientation changed, update the layout manager
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            }
        } catch (Exception ignored) {
        }
    }

}
