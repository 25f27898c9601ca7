/*
 * Shows Article rows fetched as JSON pages in a staggered grid, with pull-to-refresh and loading
 * on scroll. onCreateView applies theme and locale, reads the search argument, builds url for page
 * 0, creates the empty items list and GoldAdapter, wires the listeners and posts a LoadRunnable
 * 100 ms later. loadFirstPage and loadNextPage each send a Volley GET for the current url, with
 * ArticleRefreshCallback and ArticleTaskCallback objects built from this fragment and a mode
 * number as listeners. page, url, canLoadMore, loading and failed are public state that those
 * callbacks can read and change. onDestroy cancels both requests.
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

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import app.news.ui.GoldAdapter;
import app.news.ui.Article;
import common.ActionClickListener;
import common.LoadRunnable;
import common.LocaleConfigApplier;
import common.LocaleSetter;
import common.NavigationClickListener;
import app.news2.Prefs;

/**
 * Grid of Article rows loaded page by page, 50 per request. Scrolling to the bottom of the list
 * requests the next page.
 */
public class GoldFragment extends Fragment {

    public RecyclerView recycler;
    public ProgressBar pageProgress;
    public ProgressBar mainProgress;
    public List<Article> items;
    public GoldAdapter adapter;

    //url parts
    public String search;
    public String url;
    public static final int INITIAL_PAGE = 0;
    public int page;

    public SwipeRefreshLayout swipeRefresh;
    public CardView errorView;
    public CardView errorViewAlt;

    /**
     * canLoadMore gates the scroll listener. loadNextPage clears it, so further scroll events at
     * the bottom send nothing more, and no line in this class sets it back to true.
     */
    public Boolean canLoadMore = true;
    public Boolean loading = false;
    public boolean failed = false;
    public View rootView;

    public StringRequest firstRequest;
    public StringRequest pageRequest;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Night-mode mapping: 1 gives MODE_NIGHT_NO, 2 gives MODE_NIGHT_YES, and anything else
        // gives -1, MODE_NIGHT_FOLLOW_SYSTEM.
        int themez = Prefs.getInt("themez", 0);
        int mode = -1;
        if (themez != 0) {
            switch (themez) {
                case 1: mode = 1; break;
                case 2: mode = 2; break;
            }
        }
        AppCompatDelegate.setDefaultNightMode(mode);
        Context context = requireActivity();
        Prefs.getInt("language", 0);
        String locale = "fa";

        Locale myLocale = LocaleSetter.setDefaultLocale(locale);
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        LocaleConfigApplier.applyLocale(conf, myLocale, res, conf);

        rootView = inflater.inflate(R.layout.fragment_gold, container, false);
        // Arguments are optional here. Without them search stays null, and buildUrl then writes
        // the text null into the feedha parameter.
        Bundle args = getArguments();
        if (args != null) {
            args.getString("name");
            args.getInt("feedname", 0);
            search = args.getString("search");
        }
        pageProgress = rootView.findViewById(R.id.progress_barz);
        mainProgress = rootView.findViewById(R.id.progress_bar);
        recycler = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        errorView = rootView.findViewById(R.id.view_error);
        errorViewAlt = rootView.findViewById(R.id.view_errorz);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);

        // page must be set before buildUrl, which reads it. With INITIAL_PAGE 0 the first url
        // carries page=0 followed by &feedha= and search.
        page = INITIAL_PAGE;
        buildUrl();



        errorView.setVisibility(View.GONE);
        errorViewAlt.setVisibility(View.GONE);
        pageProgress.setVisibility(View.GONE);
        mainProgress.setVisibility(View.GONE);
        setupLayoutManager();

        // items and adapter are created before the listeners below. Those listeners are given this
        // fragment and can reach both objects through its fields.
        items = new ArrayList<>();
        adapter = new GoldAdapter(requireActivity(), items);

        errorView.setOnClickListener(new NavigationClickListener(this));
        errorViewAlt.setOnClickListener(new ActionClickListener(this));

        swipeRefresh.setOnRefreshListener(new ArticleRefreshCallback(this, 0));
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 means the list moved downward. canScrollVertically with View.FOCUS_DOWN,
                // a positive value, asks whether more content lies below, and false means the last
                // row is in view.
                if (dy > 0) {
                    if (!recyclerView.canScrollVertically(View.FOCUS_DOWN) ) {

                        errorViewAlt.setVisibility(View.GONE);
                        // Several onScrolled calls at the bottom start only one page request,
                        // because loadNextPage clears canLoadMore before it sends.
                        if (canLoadMore) {

                            loadNextPage();
                        }

                    } else errorViewAlt.setVisibility(View.GONE);
                }
            }
        });
        // The Handler is bound to the thread running onCreateView, so the posted task runs on that thread 100
        // ms later.
        Handler handler = new Handler();
        handler.postDelayed(new LoadRunnable(this), 100);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Volley skips the listeners of a cancelled request. Either field is still null when its
        // load never ran.
        if (firstRequest != null) firstRequest.cancel();
        if (pageRequest != null) pageRequest.cancel();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // recycler is assigned only in onCreateView, so it can still be null here.
        if (recycler != null) {
            recycler.scrollToPosition(0);
        }
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        // Writes the locale with setLocale and updateConfiguration directly rather than through
        // LocaleConfigApplier. It then recomputes the grid columns for the new orientation.
        super.onConfigurationChanged(newConfig);
        int themez = Prefs.getInt("themez", 0);
        int mode = -1;
        if (themez != 0) {
            switch (themez) {
                case 1: mode = 1; break;
                case 2: mode = 2; break;
            }
        }
        AppCompatDelegate.setDefaultNightMode(mode);
        Context context = getActivity();
        Prefs.getInt("language", 0);
        String locale = "fa";
        Locale myLocale = LocaleSetter.setDefaultLocale(locale);
        android.content.res.Resources res = context.getResources();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.setLocale(myLocale);
        res.updateConfiguration(conf, res.getDisplayMetrics());
        setupLayoutManager();
    }

    /**
     * Two columns by default and in portrait, four in landscape. An undefined orientation or a
     * missing activity, which is caught, leaves two.
     */
    public final void setupLayoutManager() {
        recycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        try {
            final int orientation = requireActivity().getResources().getConfiguration().orientation;
            if (orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
                recycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            } else if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                recycler.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
            }
        } catch (Exception ignored) {
            // the default layout manager set above stays
        }
    }

    public void buildUrl() {
        // Example: page 1 and search "x" give get_gold_fa.php?id=99&limit=50&page=1&feedha=x.
        url = "https://newsapp.example/api/news/get_gold_fa.php?id=99&limit=50&page="+ page +"&feedha=" + search;
    }
    /**
     * Advances page and rebuilds url before the request, so the GET asks for the next page: after
     * the first load at page 0 it requests page=1. It clears failed and canLoadMore, hides both
     * error cards and shows the small pageProgress bar. The response goes to
     * ArticleRefreshCallback mode 1 and errors go to ArticleTaskCallback mode 0.
     */
    public final void loadNextPage() {
        loading = true;
        failed = false;
        page = page + 1;
        buildUrl();



        canLoadMore = false;

        errorView.setVisibility(View.GONE);
        errorViewAlt.setVisibility(View.GONE);
        pageProgress.setVisibility(View.VISIBLE);
        // parseNetworkError hands the error on unchanged, so deliverError still sees the original
        // NetworkError type that it tests for.
        pageRequest = new StringRequest(Request.Method.GET, url, new ArticleRefreshCallback(this, 1), new ArticleTaskCallback(this, 0)) {
            @Override
            public VolleyError parseNetworkError(VolleyError error) {
                return error;
            }

            @Override
            public void deliverError(VolleyError error) {
                // When the error is a NetworkError and the cache entry is set, its data and headers
                // are parsed through parseNetworkResponse. The result is delivered through
                // deliverResponse instead of deliverError.
                if (error instanceof NetworkError && getCacheEntry() != null) {
                    NetworkResponse cached = new NetworkResponse(getCacheEntry().data, getCacheEntry().responseHeaders);
                    String str = parseNetworkResponse(cached).result;
                    super.deliverResponse(str);
                } else {
                    super.deliverError(error);
                }
            }

            @Override
            public void deliverResponse(String response) {
                super.deliverResponse(response);
            }
        };
        // Each call builds a new RequestQueue from requireContext(), which throws when the
        // fragment is detached.
        Volley.newRequestQueue(requireContext()).add(pageRequest);
    }


    /**
     * Sends a GET for url as it stands, so buildUrl must already have run for the wanted page;
     * onCreateView does this for page 0. It shows the full-screen mainProgress, hides the list and
     * the main error card, and routes the result to ArticleRefreshCallback mode 2 or
     * ArticleTaskCallback mode 1.
     */
    public final void loadFirstPage() {
        loading = true;
        // show loading
        mainProgress.setVisibility(View.VISIBLE);
        recycler.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        firstRequest = new StringRequest(Request.Method.GET, url, new ArticleRefreshCallback(this, 2), new ArticleTaskCallback(this, 1)) {
            @Override
            public VolleyError parseNetworkError(VolleyError error) {
                return error;
            }

            @Override
            public void deliverError(VolleyError error) {
                // Same cache fallback as in loadNextPage: a NetworkError with a cache entry
                // becomes a normal response built from the cached body.
                if (error instanceof NetworkError && getCacheEntry() != null) {
                    NetworkResponse cached = new NetworkResponse(getCacheEntry().data, getCacheEntry().responseHeaders);
                    String str = parseNetworkResponse(cached).result;
                    super.deliverResponse(str);
                } else {
                    super.deliverError(error);
                }
            }

            @Override
            public void deliverResponse(String response) {
                super.deliverResponse(response);
            }
        };
        Volley.newRequestQueue(requireContext()).add(firstRequest);
    }
}
