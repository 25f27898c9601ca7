/*
 * Shows a weather list as a bottom sheet. onCreateView applies the theme and the fa locale, binds
 * the feed layout and sets the title from the name argument. It also creates the item list and
 * WeatherAdapter and posts StartRunnable to run 100 ms later. loadWeather fetches the whole list
 * from one fixed endpoint, with no paging, and hands the body to WeatherResponseHandler mode 1.
 * Errors go to NewsListener unless a cached copy can be shown instead. Swipe-refresh is handled by
 * WeatherResponseHandler mode 0 and the error card by NavigationClickListener.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.obbefen.news.R;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import app.net.request.RequestQueueHolder;
import app.news.ui.WeatherAdapter;
import app.news.ui.WeatherItem;
import common.LocaleConfigApplier;
import common.LocaleSetter;
import common.NavigationClickListener;
import common.NewsListener;
import common.StartRunnable;
import theme.ThemeHelper;
import app.news2.Prefs;

public class WeatherFragment extends BottomSheetDialogFragment {
    public static final int ZERO = 0;
    public View rootView;
    public StringRequest weatherRequest;

    public String url, title;

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public Boolean loading = false;
    public CardView errorCard;
    public List<WeatherItem> items;
    public WeatherAdapter adapter;

    public SwipeRefreshLayout swipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final int theme = Prefs.getInt("themez", 0);
        // themez 1 gives mode 1, 2 gives mode 2, and anything else gives -1.
        int uiMode = -1;
        if (theme == 1) {
            uiMode = 1;
        } else if (theme == 2) {
            uiMode = 2;
        }

        ThemeHelper.setNightMode(uiMode);
        Context context = requireActivity();
            Prefs.getInt("language",0);
            String languageToLoad = "fa";
            Locale locale = LocaleSetter.setDefaultLocale(languageToLoad);
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            // The locale is applied before inflation so the inflated layout uses fa resources.
            LocaleConfigApplier.applyLocale(configuration, locale, resources, configuration);
        rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        if(this.getArguments() != null) {
            title = this.getArguments().getString("name");
            this.getArguments().getString("feedname");
        }
        progressBar  = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        errorCard = (CardView) rootView.findViewById(R.id.view_error);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // No page or key goes into this url, so each load fetches the same full list.
        url = "https://feeds.example/api/news/get_weather_fa.php";
        errorCard.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        TextView t = (TextView) rootView.findViewById(R.id.txtauthor);
        // title is null when there are no arguments, and the title text then shows empty.
        t.setText(title);
        // Runs before items and adapter exist; it only touches the layout manager.
        updateLayoutManager();
        items = new ArrayList<>();
        adapter = new WeatherAdapter(requireActivity(), items);
        errorCard.setOnClickListener(new NavigationClickListener(this));
        swipeRefresh.setOnRefreshListener(new WeatherResponseHandler(this, 0));
        new Handler().postDelayed(new StartRunnable(this), 100);
        return rootView;
    }
    // Cancels the pending request.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (weatherRequest !=null)
            weatherRequest.cancel();

    }
    @Override
    public void onConfigurationChanged(Configuration configuration) {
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
            LocaleConfigApplier.applyLocale(configuration2, locale, resources, configuration2);
        // Columns follow the new configuration's orientation: 1 in portrait and 2 in landscape,
        // unlike the 2 and 4 updateLayoutManager uses. Any other orientation keeps the current
        // manager.
        switch (configuration.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                break;
        }

    }
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Each state restore scrolls back to the first item.
        if(recyclerView != null )
            recyclerView.scrollToPosition(0);
    }
    public final void updateLayoutManager() {
        // Two columns are set first so the list keeps a layout manager if requireActivity throws,
        // which the empty catch swallows; landscape then switches to four.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        try{
            int currentOrientation = requireActivity().getResources().getConfiguration().orientation;
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
            }
        }catch (Exception e){

        }
    }
    public final void loadWeather() {
        // Shows only the loading bar while the request is in flight. The request is kept in
        // weatherRequest so onDestroy can cancel it.
        loading = true;
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        errorCard.setVisibility(View.GONE);
        weatherRequest = new StringRequest(Request.Method.GET, url, new WeatherResponseHandler(this, 1), new NewsListener(this)) {
            // On a network error, falls back to the cached response when there is one.
            @Override
            public void deliverError(VolleyError error) {
                // Only a NetworkError can be answered from cache; other errors and a missing cache
                // entry fall through to NewsListener.
                if (error instanceof NetworkError) {
                    Cache.Entry entry = getCacheEntry();
                    if (entry != null) {
                        NetworkResponse cached = new NetworkResponse(entry.data, entry.responseHeaders);
                        // The cached bytes go through the same parseNetworkResponse as a live
                        // reply and reach WeatherResponseHandler as a normal success, so the user
                        // sees the last cached list.
                        String data = parseNetworkResponse(cached).result;
                        super.deliverResponse(data);
                        return;
                    }
                }
                super.deliverError(error);
            }

            @Override
            public VolleyError parseNetworkError(VolleyError error) {
                // Returns the error unchanged, so the listener gets Volley's error as produced.
                return error;
            }

            @Override
            public void deliverResponse(String response) {
                super.deliverResponse(response);
            }
        };
        // Queued on the queue RequestQueueHolder returns for this context; the response arrives
        // through the listeners above.
        RequestQueueHolder.getQueue(requireContext()).add(weatherRequest);
    }
}
