/*
 * Shows a paged list from one fixed feed through NewspaperAdapter, fetched with Volley from the
 * same PHP endpoint as the category lists but with 30 items per page. onCreateView applies the
 * saved night mode and the "fa" locale, builds the page-0 URL and posts StartRunnable 100 ms
 * later. Reaching the end of the list while scrolling down calls loadNextPage.
 * NewsRefreshListener2 handles swipe refresh and the errors of both requests, reading and writing
 * this fragment's public fields directly.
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

import common.ActionClickListener;
import common.LocaleConfigApplier;
import common.LocaleSetter;
import common.NavigationClickListener;
import common.NewsListener;
import common.StartRunnable;
import app.news.ui.NewsItem;
import app.news.ui.NewspaperAdapter;
import app.news2.Prefs;
import app.obbefen.news.R;
import androidx.appcompat.app.AppCompatDelegate;

public class NewsFragment3 extends Fragment {

	public static final int DEFAULT_ID = 0;
	/**
	 * Zero-based page in the URL; NewsRefreshListener2 resets it to 0 on refresh and steps it back
	 * after a failed next page.
	 */
	public int page;
	public String url;
	public List<NewsItem> items;
	/**
	 * Gate for scroll-triggered loads: loadNextPage clears it and the mode 1 error listener
	 * reopens it.
	 */
	public Boolean canLoadMore = true;
	public boolean pageFailed = false;
	/**
	 * Set true by both load methods; the mode 2 error listener clears it, and onRefresh empties
	 * the new item list while it is still true.
	 */
	public Boolean loading = false;
	public View rootView;
	public RecyclerView recyclerView;
	public NewspaperAdapter adapter;
	public ProgressBar progressBar;
	public ProgressBar topProgressBar;
	public StringRequest itemsRequest;
	public StringRequest nextPageRequest;
	public CardView errorCard;
	public CardView errorCardAlt;
	public SwipeRefreshLayout swipeRefresh;

	@Override
	public View onCreateView(LayoutInflater i,  ViewGroup c, Bundle s) {
		super.onCreateView(i, c, s);

		// Same mapping as in CategoryNewsFragment: 1 is MODE_NIGHT_NO, 2 is MODE_NIGHT_YES, and
		// any other value is follow-system.
		int theme = Prefs.getInt("themez", 0);
		int mode;
		switch (theme) {
			case 1: mode = 1; break;
			case 2: mode = 2; break;
			default: mode = -1; break;
		}
		AppCompatDelegate.setDefaultNightMode(mode);

		Context context = requireActivity();
		Prefs.getInt("language", 0);
		Locale locale = LocaleSetter.setDefaultLocale("fa");
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		LocaleConfigApplier.applyLocale(config, locale, resources, config);
		rootView = i.inflate(R.layout.fragment_news, c, false);
		topProgressBar = rootView.findViewById(R.id.progress_barz);
		progressBar = rootView.findViewById(R.id.progress_bar);
		recyclerView = rootView.findViewById(R.id.recyclerview);
		errorCard = rootView.findViewById(R.id.view_error);
		errorCardAlt = rootView.findViewById(R.id.view_errorz);
		swipeRefresh = rootView.findViewById(R.id.swipe_container);
		getArguments().getInt("FRG");

	    // page is zeroed before buildUrl so the first request asks for page=0.
	    page = 0;
	    buildUrl();
		errorCard.setVisibility(View.GONE);
		errorCardAlt.setVisibility(View.GONE);
		topProgressBar.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		setupLayoutManager();
		items = new ArrayList<>();
		adapter = new NewspaperAdapter(requireActivity(), items);
		// Mode 0 ties swipe-to-refresh to NewsRefreshListener2.onRefresh; the requests below use
		// modes 1 and 2 as their error listeners.
		errorCard.setOnClickListener(new ActionClickListener(this));
		errorCardAlt.setOnClickListener(new NavigationClickListener(this));
		swipeRefresh.setOnRefreshListener(new NewsRefreshListener2(this, 0));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				// Only downward scrolls can trigger a load.
				if (dy <= 0) return;

				// canScrollVertically with the positive FOCUS_DOWN checks downward movement, so
				// this branch runs at the end of the list.
				if (!recyclerView.canScrollVertically(View.FOCUS_DOWN)) {
					// pageFailed is set by NewsRefreshListener2 after a failed next-page load,
					// so the retry card reappears whenever the bottom is reached again.
					errorCardAlt.setVisibility(pageFailed ? View.VISIBLE : View.GONE);
					if (canLoadMore) {
						loadNextPage();
					}
				} else {
					errorCardAlt.setVisibility(View.GONE);
				}
			}
		});
		// Runs StartRunnable on this thread's looper about 100 ms after onCreateView returns.
		new Handler().postDelayed(new StartRunnable(this), 100);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelled requests are not delivered by Volley, so no listener touches this fragment
		// after onDestroy.
		if(itemsRequest != null){
			itemsRequest.cancel();
		}
		if(nextPageRequest != null) {
            nextPageRequest.cancel();
		}
	}

	@Override
	public void onViewStateRestored(Bundle s) {
		super.onViewStateRestored(s);
		if (recyclerView != null) {
			// Returns the list to the top after every state restore.
			recyclerView.scrollToPosition(0);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration c) {
		super.onConfigurationChanged(c);
		// Night mode and locale are applied again before the column count is chosen.
		int theme = Prefs.getInt("themez", 0);
		int mode;
		switch (theme) {
			case 1: mode = 1; break;
			case 2: mode = 2; break;
			default: mode = -1; break;
		}
		AppCompatDelegate.setDefaultNightMode(mode);
		Context context = getActivity();
		Prefs.getInt("language", 0);
		Locale locale = LocaleSetter.setDefaultLocale("fa");
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		LocaleConfigApplier.applyLocale(config, locale, resources, config);
		// The column count comes from the new configuration c, not from the resources; any
		// orientation other than portrait or landscape leaves the current layout manager in place.
		int of = c.orientation;
		switch (of) {
			case Configuration.ORIENTATION_PORTRAIT:
				recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
				break;
		}
	}

	public final void setupLayoutManager() {
		// A single column is set first so a layout manager stays in place even if requireActivity
		// throws and the exception is caught.
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
		try {
			int of = requireActivity().getResources().getConfiguration().orientation;
			switch (of) {
				case Configuration.ORIENTATION_PORTRAIT:
					recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
					break;
				case Configuration.ORIENTATION_LANDSCAPE:
					recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
					break;
			}
		} catch (Exception e) {}
	}
	public void buildUrl() {
		// Feed id 32 and 30 items per page are fixed; only page varies, e.g. page 3 gives
		// ...id=32&limit=30&page=3&feedha=pishkhan, so this must run after every change to page.
		url = "https://newsapi.example/api/news/get_news_fa.php?id=32&limit=30&page=" + page + "&feedha=pishkhan";
	}

	public final void loadNextPage() {
		loading = true;
		pageFailed = false;
		// Advanced before buildUrl so the URL names the next page.
		page++;
		// Here adapter.getItemCount() is read after the page is advanced. Neither value depends on the other.
		final int lastIndex = adapter.getItemCount();
	    buildUrl();
		// Blocks further scroll-triggered loads while this one runs; on failure the mode 1
		// listener reopens it.
		canLoadMore = false;
		errorCard.setVisibility(View.GONE);
		errorCardAlt.setVisibility(View.GONE);
		// Only the top bar shows, so the loaded items stay visible.
		topProgressBar.setVisibility(View.VISIBLE);
		// Success goes to ResponseHandler with lastIndex, and failure goes to NewsRefreshListener2
		// in mode 1.
		nextPageRequest = new StringRequest(Request.Method.GET, url, new ResponseHandler(this, lastIndex), new NewsRefreshListener2(this, 1)) {
			// On this error type, deliver the cached response instead when one exists
			@Override
			public void deliverError(VolleyError error) {
				if (error instanceof NetworkError) {
					Cache.Entry entry = getCacheEntry();
					if (entry != null) {
						// Cached bytes and headers are rebuilt into a NetworkResponse and parsed
						// like a live reply before reaching the success listener.
						super.deliverResponse(parseNetworkResponse(new NetworkResponse(entry.data, entry.responseHeaders)).result);
						return;
					}
				}
				// Other errors, or a network error with nothing cached, go to the error listener.
				super.deliverError(error);
			}

			@Override
			public VolleyError parseNetworkError(VolleyError error) {
				return error;
			}

			@Override
			public void deliverResponse(String response) {
				super.deliverResponse(response);
			}
		};
		// Each call creates and starts a new request queue.
		Volley.newRequestQueue(requireContext()).add(nextPageRequest);
	}
	public final void loadFirstPage() {
		// Relies on url already holding page 0, which onCreateView and onRefresh both set up by
		// calling buildUrl after resetting page.
		loading = true;
		progressBar.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
		errorCard.setVisibility(View.GONE);
		// On failure NewsRefreshListener2 in mode 2 hides progressBar and shows errorCard.
		itemsRequest = new StringRequest(Request.Method.GET, url, new NewsListener(this), new NewsRefreshListener2(this, 2)) {
			// On this error type, deliver the cached response instead when one exists
			@Override
			public void deliverError(VolleyError error) {
				if (error instanceof NetworkError) {
					Cache.Entry entry = getCacheEntry();
					if (entry != null) {
						super.deliverResponse(parseNetworkResponse(new NetworkResponse(entry.data, entry.responseHeaders)).result);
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
			public void deliverResponse(String response) {
				super.deliverResponse(response);
			}
		};
		Volley.newRequestQueue(requireContext()).add(itemsRequest);
	}
}
