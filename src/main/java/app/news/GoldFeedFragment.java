/*
 * Shows a paged grid of articles in a bottom sheet, fetched with Volley from a feed chosen by the
 * int "feedname" argument. onCreateView applies the stored theme and locale, binds the views,
 * builds the page 0 URL and posts a start task after 100 ms. loadFirstPage fetches the current
 * URL, and reaching the bottom while scrolling down calls loadNextPage. The fields page, loading,
 * canLoadMore and pageFailed are shared with the callbacks built with this fragment, and
 * FeedErrorListener resets them when a request fails.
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

import com.android.volley.Cache;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.obbefen.news.R;
import common.ActionClickListener;
import common.LocaleConfigApplier;
import common.LocaleSetter;
import common.NavigationClickListener;
import common.StartRunnable;
import app.news.ui.Article;
import app.news.ui.GoldAdapter;
import app.news2.Prefs;

public class GoldFeedFragment extends BottomSheetDialogFragment {

    /**
     * The value page is reset to each time the view is created, so the first request asks for page
     * 0.
     */
    public static final int initialTab = 0;
    public String url, title;
    /**
     * page is the number written into the URL. feedType picks the feed id in the query and, when
     * it is above 1, allows paging on scroll.
     */
    public int page, feedType;
    public RecyclerView recyclerView;
    public ProgressBar loadingBarTop, loadingBar;
    public SwipeRefreshLayout swipeRefresh;
    public CardView errorCard, moreErrorCard;
    public GoldAdapter adapter;
    /**
     * canLoadMore gates loadNextPage in the scroll listener. It is cleared when a page request
     * starts and set again by FeedErrorListener on failure.
     */
    public Boolean loading = false, canLoadMore = true;
    public boolean pageFailed = false;

    public List<Article> items;

    public View rootView;
    /**
     * The latest first-page and next-page requests, kept so onDestroy can cancel them. Each new
     * request replaces the previous reference.
     */
    public StringRequest request, pageRequest;


    public GoldFeedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        int theme;
        theme = Prefs.getInt("themez", 0);
        // Value 1 selects light and 2 dark. Case 0 and any unknown value fall through to -1, which
        // follows the system setting.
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

        Context context = requireActivity();
        Prefs.getInt("language", 0);

        Locale myLocale = LocaleSetter.setDefaultLocale("fa");

        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        LocaleConfigApplier.applyLocale(conf, myLocale, res, conf);


        rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        // Without arguments, title stays null and feedType stays 0. A missing "feedname" key also
        // gives 0.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            title = bundle.getString("name");
            feedType = bundle.getInt("feedname", 0);
        }
        loadingBarTop = rootView.findViewById(R.id.progress_barz);
        loadingBar = rootView.findViewById(R.id.progress_bar);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        errorCard = rootView.findViewById(R.id.view_error);
        moreErrorCard = rootView.findViewById(R.id.view_errorz);
        swipeRefresh = rootView.findViewById(R.id.swipe_container);
        TextView authorText = rootView.findViewById(R.id.txtauthor);
        page = initialTab;

        authorText.setText(title);
        // Runs after page is reset and feedType is read, since the URL embeds both.
        buildUrl();

        errorCard.setVisibility(View.GONE);
        moreErrorCard.setVisibility(View.GONE);
        loadingBarTop.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);

        updateLayoutManager();

        items = new ArrayList<>();
        adapter = new GoldAdapter(requireActivity(), items);

        errorCard.setOnClickListener(new ActionClickListener(this));

        moreErrorCard.setOnClickListener(new NavigationClickListener(this));


        swipeRefresh.setOnRefreshListener(new ListCallbacks2(this, 0));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are handled, so scrolling up never starts a load or
                // changes the retry card.
                if (dy > 0 //check for scroll down
                ) {
                    // A positive direction asks whether the list can still scroll down, so this
                    // branch runs once the last rows are visible.
                    if (!recyclerView.canScrollVertically(View.FOCUS_DOWN))
                    {
                        // pageFailed is set only by a failed page load. The retry card therefore
                        // appears at the bottom after a failure and is hidden while the list can
                        // still scroll down.
                        moreErrorCard.setVisibility(pageFailed ? View.VISIBLE : View.GONE);
                        // Feed types 0 and 1 show only the first page. loadNextPage clears
                        // canLoadMore, so repeated scroll events at the bottom start only one
                        // request.
                        if (canLoadMore && feedType > 1) {
                            loadNextPage();
                        }
                    } else moreErrorCard.setVisibility(View.GONE);
                }
            }
        });


        // The no-argument Handler uses the looper of the thread running onCreateView, so the start
        // task runs there 100 ms after the view is returned.
        new Handler().postDelayed(new StartRunnable(this), 100);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A cancelled Volley request delivers nothing, so neither listener runs against a
        // destroyed fragment.
        if (request != null)
            request.cancel();
        if (pageRequest != null)
            pageRequest.cancel();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Repeats the theme and locale setup from onCreateView, then rebuilds the layout manager
        // so the column count matches the new orientation.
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
        // Every restore of view state puts the list back at its first item.
        if (recyclerView != null)
            recyclerView.scrollToPosition(0);
    }

    /**
     * A two-column grid is set first. It stays if requireActivity throws, which the catch
     * swallows, or if the orientation is neither portrait nor landscape. Portrait keeps two
     * columns and landscape uses four.
     */
    public final void updateLayoutManager() {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        try {
            switch (requireActivity().getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
                    break;
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Each feedType from 0 to 7 becomes the same id in the query, and any other value falls back
     * to id 0. The limit is fixed at 50. For example, feedType 3 and page 2 give a query ending in
     * id=3&limit=50&page=2.
     */
    public void buildUrl() {
        String base = "https://news.example/api/news/get_gold_fa.php?id=";
        switch (feedType) {
            case 0:
                base += "0&limit=50&page=";
                break;
            case 1:
                base += "1&limit=50&page=";
                break;
            case 2:
                base += "2&limit=50&page=";
                break;
            case 3:
                base += "3&limit=50&page=";
                break;
            case 4:
                base += "4&limit=50&page=";
                break;
            case 5:
                base += "5&limit=50&page=";
                break;
            case 6:
                base += "6&limit=50&page=";
                break;
            case 7:
                base += "7&limit=50&page=";
                break;
            default:
                base += "0&limit=50&page=";
                break;
        }

        url = base + page;
    }

    public final void loadNextPage() {
        loading = true;
        // pageFailed is cleared and the retry card hidden so each attempt starts clean. On failure,
        // the error listener sets pageFailed again and undoes this page increment.
        pageFailed = false;
        // page is advanced before buildUrl so the new URL asks for the next page.
        page++;
        buildUrl();
        canLoadMore = false;

        errorCard.setVisibility(View.GONE);
        moreErrorCard.setVisibility(View.GONE);
        loadingBarTop.setVisibility(View.VISIBLE);

        // ListCallbacks2 mode 2 receives the page. FeedErrorListener mode 1 restores the paging
        // state on failure.
        pageRequest = new StringRequest(Request.Method.GET, url, new ListCallbacks2(this, 2), new FeedErrorListener(this, 1)) {
            // On a network error, the cached response is delivered when there is one.
            @Override
            public void deliverError(VolleyError error) {
                if (error instanceof NetworkError) {
                    Cache.Entry entry = getCacheEntry();
                    if (entry != null) {
                        // StringRequest's parser decodes the cached bytes with the charset named
                        // in the cached headers. super.deliverResponse then hands the text to the
                        // success listener as if it came from the network.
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
        // Volley.newRequestQueue builds and starts a new queue on every call.
        Volley.newRequestQueue(requireContext()).add(pageRequest);
    }

    /**
     * Fetches whatever url was last built, which is page 0 right after onCreateView. The
     * full-screen spinner shows while the list and main error card are hidden. ListCallbacks2 mode
     * 1 handles success and FeedErrorListener mode 0 handles failure.
     */
    public final void loadFirstPage() {
        loading = true;
        loadingBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        errorCard.setVisibility(View.GONE);
        request = new StringRequest(Request.Method.GET, url, new ListCallbacks2(this, 1), new FeedErrorListener(this, 0)) {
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

        Volley.newRequestQueue(requireContext()).add(request);
    }

}
