package app.news;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.news.ui.NewspaperAdapter;
import network.Network;
import network.VolleyError;

/**
 * Serves as both the pull-to-refresh handler and the error handler. A mode of 1 handles errors
 * while paging; any other value handles errors on the first load.
 */
public final class EventsRefreshListener
        implements SwipeRefreshLayout.OnRefreshListener, Network.ErrorListener {
    public final int mode;
    public final NewsFragment2 fragment;

    public EventsRefreshListener(NewsFragment2 fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
            NewsFragment2 fragment = this.fragment;
            fragment.page = 0;
            fragment.errorView.setVisibility(View.GONE);
            fragment.errorViewAlt.setVisibility(View.GONE);
            fragment.buildUrl();
            // The list comes from setupRecycler, and the new adapter wraps that same list.
            fragment.newsItems = RecyclerUtils.setupRecycler(fragment.recyclerView, new LinearLayoutManager(fragment.d0(), LinearLayoutManager.VERTICAL, false));
            fragment.newsAdapter = new NewspaperAdapter(fragment.c0(), fragment.newsItems);
            if (fragment.isLoading) {
                fragment.newsItems.clear();
                if (fragment.newsAdapter != null) {
                    fragment.newsAdapter.notifyDataSetChanged();
                }
            }
            fragment.loadFirstPage();
            // The spinner stops as soon as loadFirstPage is started, not when it completes.
            fragment.swipeRefresh.setRefreshing(false);
        }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (this.mode) {
            case 1: {
                NewsFragment2 fragment = this.fragment;
                // No views are touched once the activity is finishing.
                if (!((Activity) fragment.d0()).isFinishing()) {
                    fragment.canLoadMore = true;
                    fragment.pageProgressBar.setVisibility(View.GONE);
                    fragment.errorViewAlt.setVisibility(View.GONE);
                    fragment.reachedEnd = true;
                    // Steps page back by one after the failed page request, and marks the end as
                    // reached.
                    fragment.page--;
                }
                return;
            }
            default: {
                NewsFragment2 fragment2 = this.fragment;
                if (!((Activity) fragment2.d0()).isFinishing()) {
                    fragment2.loadingBar.setVisibility(View.GONE);
                    fragment2.errorView.setVisibility(View.VISIBLE);
                    fragment2.isLoading = false;
                }
                return;
            }
        }
    }

}
