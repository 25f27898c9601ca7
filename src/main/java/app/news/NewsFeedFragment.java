/*
 * Shows one news feed, chosen by the name argument, as a bottom sheet with a paged list of
 * NewsItem rows. onCreateView applies the theme and the fa locale, binds the views and builds the
 * url for page 0. It then sets up the list, refresh and error-card listeners and posts
 * LoadRunnable to run 100 ms later. Reaching the bottom of the list sends the next page through
 * NewsRequest. loadNews sends a request for the current url behind the full-screen loading bar.
 * Both requests go to the RequestQueueHolder queue and are cancelled in onDestroy. Listeners read
 * and change page, url, canLoadMore, loading, items and adapter.
 */
package app.news;

import android.app.Activity;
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.obbefen.news.R;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import app.net.request.RequestQueueHolder;
import app.news.ui.NewsItem;
import app.news.ui.NewsListAdapter;
import common.ActionClickListener;
import common.ErrorClickListener;
import common.LoadRunnable;
import common.LocaleConfigApplier;
import common.LocaleSetter;
import theme.ThemeHelper;
import app.news2.Prefs;

public class NewsFeedFragment extends BottomSheetDialogFragment {

    public static final int ZERO = 0;
    public View rootView;
    public String feedKey;
    public String feedTitle;
    public StringRequest newsRequest;
    public StringRequest loadMoreRequest;
    public ProgressBar progressBarLoadMore;
    public TextView authorText;
    public String url;
    public int page;
    public RecyclerView recyclerView;
    public ProgressBar loadingBar;
    public Boolean loading = false;
    public CardView errorCard;
    /**
     * Gates load-more: it is cleared when a next-page request is sent, so the scroll listener
     * sends at most one until a listener sets it back.
     */
    public Boolean canLoadMore = true;
    public List<NewsItem> items;
    public NewsListAdapter adapter;
    public Activity activity;
    public SwipeRefreshLayout swipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final int theme = Prefs.getInt("themez", 0);
        // themez 1 maps to mode 1, 2 to mode 2, and any other value, including the default 0, to
        // -1 before ThemeHelper.setNightMode.
        int uiMode = -1;
        if (theme == 1) {
            uiMode = 1;
        } else if (theme == 2) {
            uiMode = 2;
        }
        ThemeHelper.setNightMode(uiMode);
        Context context = requireActivity();
            Prefs.getInt("language",0);
            // The locale is always fa here. It is applied to the activity's resources before the
            // layout is inflated, so the inflated views pick up its strings.
            String languageToLoad = "fa";
            Locale locale = LocaleSetter.setDefaultLocale(languageToLoad);
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            LocaleConfigApplier.applyLocale(configuration, locale, resources, configuration);
        rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        activity = getActivity();
        progressBarLoadMore = (ProgressBar) rootView.findViewById(R.id.progress_barz);//show while loading more
        loadingBar  = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        errorCard = (CardView) rootView.findViewById(R.id.view_error);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        authorText = (TextView) rootView.findViewById(R.id.txtauthor);
        page = 0;
        if(this.getArguments() != null) {
            feedKey = this.getArguments().getString("name");
            feedTitle = this.getArguments().getString("feedname");
        }
        // buildUrl runs after page is 0 and feedKey is read; without arguments feedKey stays null
        // and the url ends with feedha=null.
        buildUrl();
        errorCard.setVisibility(View.GONE);
        progressBarLoadMore.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        items = new ArrayList<>();
        adapter = new NewsListAdapter(requireActivity(), items,false);
        // Replaces the single-column manager set above with one sized for the current orientation.
        updateLayoutManager();
        errorCard.setOnClickListener(new ActionClickListener(this));
        authorText.setText(feedTitle);
        swipeRefresh.setOnRefreshListener(new NewsRefreshListener(this, 0));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count, and only once the list cannot scroll further down.
                if (dy > 0) {
                    boolean canScrollDown = recyclerView.canScrollVertically(View.FOCUS_DOWN);
                    if (!canScrollDown) {
                        if(canLoadMore) {
                            loading = true;
                            page++;
                            int pageCount = adapter.getItemCount();
                            // page is raised first so the rebuilt url asks for the next page. For
                            // example, after page 0 is shown, the first bottom reach requests
                            // page=1.
                            buildUrl();
                            canLoadMore = false;
                            progressBarLoadMore.setVisibility(View.VISIBLE);
                            loadMoreRequest = new NewsRequest(NewsFeedFragment.this, Request.Method.GET, url, new ResponseHandler(NewsFeedFragment.this, pageCount), new NewsRefreshListener(NewsFeedFragment.this, 2));
                            RequestQueueHolder.getQueue(NewsFeedFragment.this.requireContext()).add(loadMoreRequest);
                        }

                    }
                }
            }
        });
        // The first load runs 100 ms after the view is returned, on the thread that built the
        // view.
        new Handler().postDelayed(new LoadRunnable(this), 100);
        return rootView;
    }
    // Cancels any pending requests.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (newsRequest !=null)
            newsRequest.cancel();
        if (loadMoreRequest != null)
            loadMoreRequest.cancel();
    }
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Theme and locale are reapplied because the configuration changed. The locale goes in
        // through setLocale and updateConfiguration, then the column count follows the new
        // orientation.
        super.onConfigurationChanged(configuration);
        final int theme = Prefs.getInt("themez", 0);
        int uiMode = -1;
        if (theme == 1) {
            uiMode = 1;
        } else if (theme == 2) {
            uiMode = 2;
        }

        ThemeHelper.setNightMode(uiMode);


        Context context = getActivity();

            Prefs.getInt("language",0);
            String languageToLoad = "fa";

            Locale locale = LocaleSetter.setDefaultLocale(languageToLoad);
            Resources resources = context.getResources();
            Configuration configuration2 = resources.getConfiguration();
            configuration2.setLocale(locale);
            resources.updateConfiguration(configuration2, resources.getDisplayMetrics());


        updateLayoutManager();
    }
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(recyclerView != null )
            recyclerView.scrollToPosition(0);
    }

    public final void updateLayoutManager() {
        // A single column is set first so the list still has a layout manager if requireActivity
        // throws, which the empty catch swallows. Portrait keeps one column and landscape uses
        // two; any other orientation stays at one.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        try {
            int currentOrientation = requireActivity().getResources().getConfiguration().orientation;
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            }
        }catch (Exception e){

        }
    }
    public void buildUrl(){
        // The url is a field, so it must be rebuilt after page or feedKey changes; requests read
        // it when they are made.
        url = "https://feeds.example/api/news/get_news_fa.php?id=32&limit=20" + "&page=" + page + "&feedha=" + feedKey;
    }
    public final void loadNews() {
        // Hides the list and error card behind the full-screen loading bar, then queues a request
        // for the current url. Success goes to NewsRefreshListener mode 1 and errors to
        // ErrorClickListener. The request is kept in newsRequest for onDestroy.
        loading = true;
        loadingBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        errorCard.setVisibility(View.GONE);
        newsRequest= new NewsRequest(this, Request.Method.GET, url, new NewsRefreshListener(this, 1), new ErrorClickListener(NewsFeedFragment.this)) ;
        RequestQueueHolder.getQueue(NewsFeedFragment.this.requireContext()).add(newsRequest);
    }
}
