/*
 * Shows a paged news list for one category, fetched as text with Volley from a remote PHP
 * endpoint. onCreateView applies the saved night mode and the "fa" locale, inflates the layout,
 * and reads the category from the fragment arguments. It then builds the page-0 URL and posts
 * LoadRunnable 100 ms later. Scrolling down to the end of the list calls loadNextPage, which
 * advances page, rebuilds url and sends a second request. The scroll listener reads canLoadMore,
 * loading and pageFailed, which the load methods and the listeners attached to each request set.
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
import common.ErrorClickListener;
import common.LoadRunnable;
import common.LocaleConfigApplier;
import common.LocaleSetter;
import common.NavigationClickListener;
import app.news.ui.NewsItem;
import app.news.ui.NewsListAdapter;
import app.news2.Prefs;
import app.obbefen.news.R;
import androidx.appcompat.app.AppCompatDelegate;

public class CategoryNewsFragment extends Fragment {

	/**
	 * Starting value of category until onCreateView reads the arguments; in buildUrl category 0
	 * selects server id 1, not 0.
	 */
	public static final int DEFAULT_ID = 0;

	/**
	 * Zero-based page index appended to url; loadNextPage increments it before rebuilding url, so
	 * the first scroll to the end requests page 1.
	 */
	public int page;
	public int category = DEFAULT_ID;
	public String url;
	public List<NewsItem> items;
	/**
	 * Gate for the scroll listener: loadNextPage clears it at once, so repeated onScrolled calls
	 * at the end of the list start only one request until it is set true again.
	 */
	public Boolean canLoadMore = true;
	/**
	 * True after a next-page load fails; while it holds, reaching the end of the list shows
	 * errorCardAlt, and loadNextPage resets it.
	 */
	public boolean pageFailed = false;
	public Boolean loading = false;
	public View rootView;
	public RecyclerView recyclerView;
	public NewsListAdapter adapter;
	public ProgressBar progressBar;
	public ProgressBar topProgressBar;
	/**
	 * Both requests are kept so onDestroy can cancel whichever is still in flight.
	 */
	public StringRequest itemsRequest;
	public StringRequest nextPageRequest;
	public CardView errorCard;
	public CardView errorCardAlt;
	public SwipeRefreshLayout swipeRefresh;
	public Activity activity;

	@Override
	public View onCreateView(LayoutInflater i,  ViewGroup c, Bundle s) {
		super.onCreateView(i, c, s);

		// Saved theme maps to AppCompat night modes: 1 is MODE_NIGHT_NO, 2 is MODE_NIGHT_YES, and
		// any other value, including the default 0, is -1, MODE_NIGHT_FOLLOW_SYSTEM.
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
		// The "fa" locale is applied to the activity's resources before the layout is inflated
		// below.
		Locale locale = LocaleSetter.setDefaultLocale("fa");
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		LocaleConfigApplier.applyLocale(config, locale, resources, config);
		rootView = i.inflate(R.layout.fragment_news, c, false);
		activity = getActivity();
		topProgressBar = rootView.findViewById(R.id.progress_barz);
		progressBar = rootView.findViewById(R.id.progress_bar);
		recyclerView = rootView.findViewById(R.id.recyclerview);
		errorCard = rootView.findViewById(R.id.view_error);
		errorCardAlt = rootView.findViewById(R.id.view_errorz);
		swipeRefresh = rootView.findViewById(R.id.swipe_container);

		// Bundle.getInt returns 0 when "FRG" is absent, so such a fragment loads the same feed as
		// category 0, server id 1.
		category = getArguments().getInt("FRG");
		// page must be 0 before buildUrl so the first request targets page=0.
		page = 0;
	    buildUrl();

		errorCard.setVisibility(View.GONE);
		errorCardAlt.setVisibility(View.GONE);
		topProgressBar.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		// Picks one or two columns from the current orientation before the list gets any content.
		setupLayoutManager();
		items = new ArrayList<>();
		adapter = new NewsListAdapter(requireActivity(), items, false);
		recyclerView.setHasFixedSize(true);

		errorCard.setOnClickListener(new NavigationClickListener(this));
		errorCardAlt.setOnClickListener(new ActionClickListener(this));
		// Mode 0 makes this listener the swipe-to-refresh handler; the two requests use modes 1
		// and 2 as their error listeners.
		swipeRefresh.setOnRefreshListener(new FeedRefreshListener(this, 0));

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				// Only downward scrolls are considered; dy is positive when the content moves
				// toward its end.
				if (dy <= 0) return;

				// A positive direction such as FOCUS_DOWN checks downward movement, so this branch
				// runs once the list cannot move further down.
				if (!recyclerView.canScrollVertically(View.FOCUS_DOWN)) {
					errorCardAlt.setVisibility(pageFailed ? View.VISIBLE : View.GONE);
					if (canLoadMore) {
						loadNextPage();
					}
				} else {
					errorCardAlt.setVisibility(View.GONE);
				}
			}
		});

		// Handler() binds to this thread's looper, so LoadRunnable runs on the main thread about
		// 100 ms after onCreateView has returned rootView.
		new Handler().postDelayed(new LoadRunnable(this), 100);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Volley does not deliver results of a cancelled request, so neither listener touches this
		// fragment's views after it is destroyed.
		if (itemsRequest != null) {
			itemsRequest.cancel();
		}
		if (nextPageRequest != null) {
			nextPageRequest.cancel();
		}
	}

	@Override
	public void onViewStateRestored(Bundle s) {
		super.onViewStateRestored(s);
		if (recyclerView != null) {
			// Returns the list to the top after every state restore, overriding any restored
			// scroll offset.
			recyclerView.scrollToPosition(0);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration c) {
		super.onConfigurationChanged(c);
		// Reapplies night mode and locale; unlike onCreateView, this sets the locale directly on
		// the configuration and pushes it with updateConfiguration, then rebuilds the columns for
		// the new orientation.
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
		config.setLocale(locale);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
        setupLayoutManager();
	}

	public final void setupLayoutManager() {
		// A single column is set first so the list keeps a layout manager when requireActivity
		// throws and the exception is caught, and also for any orientation other than portrait or
		// landscape.
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
		try {
			int orientation = requireActivity().getResources().getConfiguration().orientation;
			switch (orientation) {
				case Configuration.ORIENTATION_PORTRAIT:
					recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
					break;
				case Configuration.ORIENTATION_LANDSCAPE:
					// Landscape uses two staggered columns.
					recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
					break;
			}
		} catch (Exception e) {}
	}

	public void buildUrl() {
		String baseUrl = "https://newsapi.example/api/news/get_news_fa.php?id=";
		// Maps category to the server id: categories 0 and 1 swap ids, 2 to 19 pass through, and
		// anything else gives id 0. Example: category 0 with page 2 gives
		// ...?id=1&limit=20&page=2. url reflects page only as of this call, so it must run after
		// every change to page.
		switch (category) {
			case 0: url = baseUrl + "1&limit=20&page=" + page; break;
			case 1: url = baseUrl + "0&limit=20&page=" + page; break;
			case 2: url = baseUrl + "2&limit=20&page=" + page; break;
			case 3: url = baseUrl + "3&limit=20&page=" + page; break;
			case 4: url = baseUrl + "4&limit=20&page=" + page; break;
			case 5: url = baseUrl + "5&limit=20&page=" + page; break;
			case 6: url = baseUrl + "6&limit=20&page=" + page; break;
			case 7: url = baseUrl + "7&limit=20&page=" + page; break;
			case 8: url = baseUrl + "8&limit=20&page=" + page; break;
			case 9: url = baseUrl + "9&limit=20&page=" + page; break;
			case 10: url = baseUrl + "10&limit=20&page=" + page; break;
			case 11: url = baseUrl + "11&limit=20&page=" + page; break;
			case 12: url = baseUrl + "12&limit=20&page=" + page; break;
			case 13: url = baseUrl + "13&limit=20&page=" + page; break;
			case 14: url = baseUrl + "14&limit=20&page=" + page; break;
			case 15: url = baseUrl + "15&limit=20&page=" + page; break;
			case 16: url = baseUrl + "16&limit=20&page=" + page; break;
			case 17: url = baseUrl + "17&limit=20&page=" + page; break;
			case 18: url = baseUrl + "18&limit=20&page=" + page; break;
			case 19: url = baseUrl + "19&limit=20&page=" + page; break;
			default: url = baseUrl + "0&limit=20&page=" + page; break;
		}
	}

	/**
	 * The value of adapter.getItemCount() is captured before the request is sent and handed to
	 * ResponseHandler along with the response.
	 */
	public final void loadNextPage() {
		final int lastIndex = adapter.getItemCount();
		loading = true;
		pageFailed = false;
		// page is advanced before buildUrl so the URL names the new page: after the first load at
		// page 0, the first call requests page=1.
		page++;
	    buildUrl();
		// Closed here so later onScrolled calls at the end of the list queue no duplicate request
		// while this one is in flight.
		canLoadMore = false;
		errorCard.setVisibility(View.GONE);
		errorCardAlt.setVisibility(View.GONE);
		// Only the small top bar shows here, so the items already loaded stay visible, unlike
		// loadFirstPage, which hides the list.
		topProgressBar.setVisibility(View.VISIBLE);
		// Failures go to FeedRefreshListener in mode 1, the next-page case, while loadFirstPage
		// uses mode 2.
		nextPageRequest = new StringRequest(Request.Method.GET, url, new ResponseHandler(this, lastIndex), new FeedRefreshListener(this, 1)) {
			// On this error type, deliver the cached response instead when one exists
			@Override
			public void deliverError(VolleyError error) {
				if (error instanceof NetworkError) {
					Cache.Entry entry = getCacheEntry();
					if (entry != null) {
						// The cached bytes and headers are rebuilt into a NetworkResponse and
						// parsed like a live reply, so the success listener receives them as an
						// ordinary result.
						super.deliverResponse(parseNetworkResponse(new NetworkResponse(entry.data, entry.responseHeaders)).result);
						return;
					}
				}
				// Other errors, or a network error with nothing cached, reach the error listener.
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
		// Reads the current url, so buildUrl must already have run with page 0; the list stays
		// hidden behind the centre progress bar while the first page loads.
		loading = true;
		progressBar.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
		errorCard.setVisibility(View.GONE);
		itemsRequest = new StringRequest(Request.Method.GET, url, new ErrorClickListener(this), new FeedRefreshListener(this, 2)) {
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
