/*
 * Shows a paged single-column list of news items in a bottom sheet, from a feed whose id comes as
 * the string "feedname" argument. onCreateView applies the stored theme and locale, binds the
 * views, builds the page 0 URL and posts a load task after 100 ms. loadNews fetches the current
 * URL, and reaching the bottom while scrolling down requests the next page with NewsRequest2.
 * NewsFeedCallbacks is built with mode 0 for pull-to-refresh, mode 1 as the first-page success
 * listener and mode 2 as the next-page error listener.
 */
package app.news;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.android.volley.Cache;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.obbefen.news.R;
import common.ActionClickListener;
import common.ErrorClickListener;
import common.LoadRunnable;
import common.LocaleConfigApplier;
import common.LocaleSetter;
import app.news.ui.NewsItem;
import app.news.ui.NewsListAdapter;
import app.news2.Prefs;

public class NewsFeedFragment2 extends BottomSheetDialogFragment {

    public static final int initialValue = 0;
    /**
     * feedId is the feed's string id from the "feedname" argument and goes into the URL as given.
     */
    public String url, feedId, title;
    public int page;
    public RecyclerView recyclerView;
    public ProgressBar loadingBarTop, loadingBar;
    public SwipeRefreshLayout swipeRefresh;
    public CardView errorCard;
    public NewsListAdapter adapter;
    /**
     * canLoadMore gates the next-page request in the scroll listener and is cleared when one
     * starts.
     */
    public Boolean loading = false, canLoadMore = true;

    public List<NewsItem> items;

    public View rootView;
    public StringRequest request, pageRequest;

    public TextView authorText;


    public NewsFeedFragment2() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        int theme;
        theme = Prefs.getInt("themez", 0);
        switch (theme) {
            // Value 1 selects light and 2 dark. Case 0 and any unknown value follow the system
            // (-1).
            default:
            case 0:
                AppCompatDelegate.setDefaultNightMode(-1);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(1);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(2);
                break;
        }

        Context context = requireActivity();
        Prefs.getInt("language", 0);

        Locale myLocale = LocaleSetter.setDefaultLocale("fa");

        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        LocaleConfigApplier.applyLocale(conf, myLocale, res, conf);

        rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        loadingBarTop = rootView.findViewById(R.id.progress_barz);
        loadingBar = rootView.findViewById(R.id.progress_bar);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        errorCard = rootView.findViewById(R.id.view_error);
        swipeRefresh = rootView.findViewById(R.id.swipe_container);
        authorText = rootView.findViewById(R.id.txtauthor);
        // page is reset before buildUrl reads it, so the first request asks for page 0.
        page = initialValue;

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            title = bundle.getString("name");
            feedId = bundle.getString("feedname");
        }

        // Runs after the arguments are read, since the URL embeds feedId.
        buildUrl();

        errorCard.setVisibility(View.GONE);
        loadingBarTop.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);

        // A one-column default, which updateLayoutManager below replaces to match the orientation.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        items = new ArrayList<>();
        adapter = new NewsListAdapter(requireActivity(), items, false);
        updateLayoutManager();
        errorCard.setOnClickListener(new ActionClickListener(this));

        authorText.setText(title);

        swipeRefresh.setOnRefreshListener(new NewsFeedCallbacks(this, 0));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can start a load.
                if (dy > 0 //check for scroll down
                ) {
                    // A positive direction checks for room below. canLoadMore is cleared inside,
                    // so further scroll events at the bottom start no second request.
                    if (!recyclerView.canScrollVertically(View.FOCUS_DOWN) && canLoadMore
                    ) {
                        loading = true;
                        page++;
                        // Item count before the new page arrives, handed to ResponseHandler with
                        // the request.
                        int preCount = adapter.getItemCount();
                        // buildUrl runs after page++, so the URL asks for the next page.
                        buildUrl();
                        canLoadMore = false;
                        loadingBarTop.setVisibility(View.VISIBLE);

                        // Method 0 is Volley's GET. ResponseHandler is the success listener and
                        // NewsFeedCallbacks mode 2 is the error listener.
                        pageRequest = new NewsRequest2(NewsFeedFragment2.this, 0, url, new ResponseHandler(NewsFeedFragment2.this, preCount), new NewsFeedCallbacks(NewsFeedFragment2.this, 2));
                        Volley.newRequestQueue(requireContext()).add(pageRequest);

                    }
                }
            }
        });


        // The no-argument Handler runs the load task on this thread's looper, 100 ms after the
        // view is returned.
        new Handler().postDelayed(new LoadRunnable(this), 100L);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled Volley requests deliver nothing, so no listener runs after the fragment is
        // destroyed.
        if (request != null)
            request.cancel();
        if (pageRequest != null)
            pageRequest.cancel();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies theme and locale as in onCreateView, then resets the column count for the new
        // orientation.
        super.onConfigurationChanged(newConfig);

        int theme;
        theme = Prefs.getInt("themez", 0);
        switch (theme) {
            default:
            case 0:
                AppCompatDelegate.setDefaultNightMode(-1);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(1);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(2);
                break;
        }

        Context context = getActivity();
        Prefs.getInt("language", 0);

        Locale myLocale = LocaleSetter.setDefaultLocale("fa");

        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        conf.setLocale(myLocale);
        res.updateConfiguration(conf, res.getDisplayMetrics());


        updateLayoutManager();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Every restore of view state scrolls the list back to its first item.
        if (recyclerView != null)
            recyclerView.scrollToPosition(0);
    }

    /**
     * The one-column grid set first stays if requireActivity throws, which is swallowed, or if the
     * orientation is undefined. Landscape uses two columns.
     */
    public final void updateLayoutManager() {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        try {
            switch (requireActivity().getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                    break;
            }
        } catch (Exception ignored) {
        }

    }


    /**
     * The limit is fixed at 20. For example, feedId "12" and page 3 give a query ending in
     * id=12&limit=20&page=3.
     */
    public void buildUrl() {
        url = "https://news.example/api/news/get_news_fa.php?id=" + feedId + "&limit=20&page=" + page;
    }

    /**
     * Fetches the current url with the full-screen spinner shown and the list and error card
     * hidden. NewsFeedCallbacks mode 1 receives the text and ErrorClickListener receives a
     * failure.
     */
    public final void loadNews() {
        loading = true;
        loadingBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        errorCard.setVisibility(View.GONE);
        request = new StringRequest(Request.Method.GET, url, new NewsFeedCallbacks(this, 1), new ErrorClickListener(this)) {
            // On a network error, the cached response is delivered when there is one.
            @Override
            public void deliverError(VolleyError error) {
                if (error instanceof NetworkError) {
                    Cache.Entry entry = getCacheEntry();
                    if (entry != null) {
                        String cachedResponse = parseNetworkResponse(new NetworkResponse(entry.data, entry.responseHeaders)).result;
                        super.deliverResponse(cachedResponse);
                        return;
                    }
                }
                super.deliverError(error);
            }

            @Override
            public VolleyError parseNetworkError(VolleyError error) {
                return error;
            }

            @Override
            public void deliverResponse(String s) {
                super.deliverResponse(s);
            }
        };

        // A new Volley queue is created and started for this one request.
        Volley.newRequestQueue(requireContext()).add(request);
    }
}
