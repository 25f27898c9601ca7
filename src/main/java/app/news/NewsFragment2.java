/*
 * Shows a paged list of news items in a RecyclerView and fetches each page with a Volley GET
 * request built from a page number and a search argument. onCreateView applies the stored theme
 * and locale, binds the views, builds the URL for page 0 and posts a StartRunnable after 100 ms.
 * loadFirstPage and loadNextPage then send requests whose replies go to NewsListener,
 * ResponseHandler or EventsRefreshListener. currentPage, url and canLoadMore are shared state:
 * loadNextPage advances the page, rebuilds url and sets canLoadMore to false, which the scroll
 * listener checks, until ResponseHandler sets it back to true. Orientation picks one or two grid
 * columns, both at creation and on configuration changes.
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
import common.LocaleConfigApplier;
import common.LocaleSetter;
import common.NavigationClickListener;
import common.NewsListener;
import common.StartRunnable;
import app.news2.Prefs;
import app.news.ui.NewsItem;
import app.news.ui.NewspaperAdapter;

/**
 * Fields are public because ResponseHandler reads and writes pageProgress, canLoadMore, items and
 * adapter directly.
 */
public class NewsFragment2 extends Fragment {



    /**
     * View references are looked up in onCreateView and stay null until it has run.
     */
    public SwipeRefreshLayout swipeRefresh;
    public CardView errorCard, errorCardTop;
    public ProgressBar pageProgress, progressBar;
    public StringRequest firstRequest, pageRequest;

    public List<NewsItem> items;
    public RecyclerView recyclerView;
    public NewspaperAdapter adapter;
    public View rootView;


    public static final int PAGE_START = 0;
    /**
     * canLoadMore gates the scroll listener. loadNextPage sets it false, and ResponseHandler sets
     * it true again after a reply, or false when the reply body is empty.
     */
    public Boolean canLoadMore = true;
    public Boolean isLoading = false;
    /**
     * currentPage is the number written into url. It starts at PAGE_START, and loadNextPage adds
     * one before each next-page request.
     */
    public int currentPage = PAGE_START;
    /**
     * Cleared at the start of every next-page load.
     */
    public boolean pageFailed = false;

    /**
     * url is read when a request is built, so createApiUrl must run again after currentPage or
     * feeds change.
     */
    public String url;
    public String feeds = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The stored theme maps to a night mode: 0 or any unknown value gives -1 (follow system),
        // 1 gives MODE_NIGHT_NO and 2 gives MODE_NIGHT_YES.
        int theme = Prefs.getInt("themez", 0);
        int themeId = -1;
        if (theme != 0) {
            if (theme == 1) {
                themeId = 1;
            } else if (theme == 2) {
                themeId = 2;
            }
        }
        AppCompatDelegate.setDefaultNightMode(themeId);
        Context context = requireActivity();

        Prefs.getInt("language", 0);
        // The default locale is set to "fa" and applied to the activity's resource configuration
        // before the layout is inflated.
        Locale locale = LocaleSetter.setDefaultLocale("fa");
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        LocaleConfigApplier.applyLocale(configuration,locale,resources,configuration);

        rootView = inflater.inflate(R.layout.fragment_news, container, false);

        pageProgress = rootView.findViewById(R.id.progress_barz);
        progressBar = rootView.findViewById(R.id.progress_bar);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        errorCard = rootView.findViewById(R.id.view_error);
        errorCardTop = rootView.findViewById(R.id.view_errorz);
        swipeRefresh = rootView.findViewById(R.id.swipe_container);

        // An arguments bundle is required, since getArguments() returning null would throw here.
        getArguments().getInt("FRG");
        this.feeds = getArguments().getString("search");

        // Resetting to page 0 makes a recreated view start over. A null search value is
        // concatenated into the URL as the text "null".
        currentPage = PAGE_START;
        createApiUrl();

        // Both error cards and both spinners start hidden, and the load methods show the ones they
        // need.
        errorCard.setVisibility(View.GONE);
        errorCardTop.setVisibility(View.GONE);

        pageProgress.setVisibility(View.GONE);progressBar.setVisibility(View.GONE);

        setLayoutManagerByOrientation();

        // A fresh empty list is created for each view and handed to the adapter.
        items = new ArrayList<>();
        adapter = new NewspaperAdapter(requireActivity(), items);

        errorCard.setOnClickListener(new ActionClickListener(this));
        errorCardTop.setOnClickListener(new NavigationClickListener(this));
        // The refresh listener uses kind 0 of EventsRefreshListener, the same class that serves as
        // the error listener with kinds 2 and 1 below.
        swipeRefresh.setOnRefreshListener(new EventsRefreshListener(this, 0));


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) are handled. View.FOCUS_DOWN is a positive
                // direction, so canScrollVertically returns false once the last row is reached.
                if (dy > 0) {

                    if (!recyclerView.canScrollVertically(View.FOCUS_DOWN)) {
                        NewsFragment2.this.errorCardTop.setVisibility(View.GONE);
                        // Without this check, repeated onScrolled calls at the bottom would start
                        // another page while one is still in flight.
                        if (NewsFragment2.this.canLoadMore){
                            loadNextPage();
                        }
                    } else {
                        NewsFragment2.this.errorCardTop.setVisibility(View.GONE);
                    }
                }
            }
        });

        // new Handler() binds to this thread's looper, so StartRunnable runs 100 ms later on the
        // same thread, after this method has returned rootView.
        new Handler().postDelayed(new StartRunnable(this), 100);


        return rootView;
    }

    /**
     * A one-column grid is set first. If the orientation is neither portrait (1) nor landscape
     * (2), or requireActivity throws because the fragment is detached, that column stays.
     * Landscape replaces it with two columns.
     */
    public final void setLayoutManagerByOrientation() {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        try {
            int orientation = requireActivity().getResources().getConfiguration().orientation;
            if(orientation == 1){
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            }else if (orientation == 2) {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            }
        } catch (Exception e) {
        }
    }



    public void createApiUrl() {
        // The page size is fixed at 20. For example, currentPage 2 and feeds "sport" end the URL
        // with &limit=20&page=2&feedha=sport.
        url = "https://news-api.example/api/news/get_news_fa.php?id=98&limit=20&page=" + currentPage + "&feedha=" + feeds;
    }


    /**
     * Hides the list and the error card, shows the centre spinner and queues a GET for the current
     * url. The request is kept in firstRequest so onDestroy can cancel it.
     */
    public final void loadFirstPage() {
        this.isLoading = true;
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);errorCard.setVisibility(View.GONE);


        // NewsListener receives the body, and EventsRefreshListener with kind 2 receives any error
        // that is not answered from the cache.
        StringRequest volleyRequest = new StringRequest(Request.Method.GET, url, new NewsListener(this), new EventsRefreshListener(this, 2)) {
            @Override
            public void deliverError(VolleyError volleyError) {
                if (volleyError instanceof NetworkError) {
                    // When the error is a NetworkError and a cache entry exists, the cached body
                    // goes through deliverResponse as a normal response and the error is not reported.
                    Cache.Entry cacheEntry = this.getCacheEntry();
                    if (cacheEntry != null) {
                        super.deliverResponse(parseNetworkResponse(new NetworkResponse(cacheEntry.data, cacheEntry.responseHeaders)).result);
                        return;
                    }
                }
                super.deliverError(volleyError);
            }

            @Override
            public VolleyError parseNetworkError(VolleyError volleyError) {
                // The error is returned unchanged, so deliverError still sees a NetworkError and
                // can try the cache.
                return volleyError;
            }

            @Override
            public void deliverResponse(String str) {
                super.deliverResponse(str);
            }
        };
        firstRequest = volleyRequest;
        // Each call builds a new request queue from the fragment's context.
        Volley.newRequestQueue(this.requireContext()).add(volleyRequest);
    }

    /**
     * Starting from page 0, the first call requests page=1. The adapter count is read before the
     * request and passed to ResponseHandler, which compares new ids only against that many leading
     * items.
     */
    public final void loadNextPage() {
        this.isLoading = true;
        this.pageFailed = false;
        currentPage++;
        int lastItemIndex = this.adapter.getItemCount();
        createApiUrl();
        // Stays false until ResponseHandler handles the reply.
        canLoadMore = false;
        errorCard.setVisibility(View.GONE);
        errorCardTop.setVisibility(View.GONE);
        // Shows the small paging spinner rather than the centre one, and ResponseHandler kind 4
        // hides it again.
        pageProgress.setVisibility(View.VISIBLE);

        ResponseHandler responseHandler = new ResponseHandler(this, lastItemIndex);

        // Errors go to EventsRefreshListener with kind 1.
        pageRequest = new StringRequest(Request.Method.GET, this.url, responseHandler, new EventsRefreshListener(this, 1)) {

            @Override
            public void deliverError(VolleyError volleyError) {
                if (volleyError instanceof NetworkError) {
                    // getCacheEntry is non-null only when Volley holds a cached response for this
                    // URL, so a page never loaded before reaches the error listener.
                    Cache.Entry cacheEntry = this.getCacheEntry();
                    if (cacheEntry != null) {
                        super.deliverResponse(parseNetworkResponse(new NetworkResponse(cacheEntry.data, cacheEntry.responseHeaders)).result);
                        return;
                    }
                }
                super.deliverError(volleyError);
            }

            @Override
            public VolleyError parseNetworkError(VolleyError error) {
                return error;
            }

            @Override
            public void deliverResponse(String str) {
                super.deliverResponse(str);
            }
        };
        Volley.newRequestQueue(requireContext()).add(pageRequest);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops Volley from delivering either reply to the listeners of a destroyed
        // fragment.
        super.onDestroy();
        // Either field may still be null, because firstRequest is set only by loadFirstPage and pageRequest
        // only by loadNextPage.
        StringRequest request = this.firstRequest;
        if (request != null) request.cancel();

        StringRequest requestz = this.pageRequest;
        if (requestz != null) requestz.cancel();

    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            // Every restore of view state scrolls back to the first item. The null check covers a
            // call made before the view exists.
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Uses the same theme mapping as onCreateView: 0 or unknown gives -1, 1 gives 1 and 2
        // gives 2.
        int theme = Prefs.getInt("themez", 0);
        int themeId = -1;
        if (theme != 0) {
            if (theme == 1) {
                themeId = 1;
            } else if (theme == 2) {
                themeId = 2;
            }
        }
        AppCompatDelegate.setDefaultNightMode(themeId);
        // getActivity() must be non-null here, because its resources are used next.
        Context context = getActivity();

        Prefs.getInt("language", 0);
        Locale locale = LocaleSetter.setDefaultLocale("fa");
        Resources resources = context.getResources();
        Configuration systemConfiguration = resources.getConfiguration();
        LocaleConfigApplier.applyLocale(systemConfiguration,locale,resources,systemConfiguration);

        // Orientation is read from the new configuration passed in. Any value other than portrait
        // or landscape leaves the current layout manager in place.
        int orientation = configuration.orientation;
        StaggeredGridLayoutManager layoutManager;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        }
    }




}
