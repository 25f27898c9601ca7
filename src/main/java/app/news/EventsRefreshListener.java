/*
 * Handles pull-to-refresh and request errors for a NewsFragment2 by changing that fragment's
 * paging and view state directly. onRefresh restarts from page 0 with a rebuilt URL, a fresh list
 * and adapter, and then starts the first-page load. mode picks the error path: 1 for a failed
 * later page, any other value for a failed first load.
 */
package app.news;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.news.ui.NewspaperAdapter;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class EventsRefreshListener
        implements SwipeRefreshLayout.OnRefreshListener, Response.ErrorListener {
    public final int mode;
    public final NewsFragment2 fragment;

    public EventsRefreshListener(NewsFragment2 fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
            NewsFragment2 fragment = this.fragment;
            fragment.currentPage = 0;
            fragment.errorCard.setVisibility(View.GONE);
            fragment.errorCardTop.setVisibility(View.GONE);
            fragment.createApiUrl();
            // The adapter is built over the list returned by setupRecycler, so fragment.items and
            // the adapter share one list.
            fragment.items = RecyclerUtils.setupRecycler(fragment.recyclerView, new LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.VERTICAL, false));
            fragment.adapter = new NewspaperAdapter(fragment.requireActivity(), fragment.items);
            if (fragment.isLoading) {
                fragment.items.clear();
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
            }
            fragment.loadFirstPage();
            // The refresh spinner is stopped as soon as loadFirstPage returns.
            fragment.swipeRefresh.setRefreshing(false);
        }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (this.mode) {
            case 1: {
                NewsFragment2 fragment = this.fragment;
                // The cast needs the fragment's context to be an Activity, and nothing changes
                // while that activity is finishing.
                if (!((Activity) fragment.requireContext()).isFinishing()) {
                    // Re-enables paging, replaces the page spinner with the top error card and
                    // sets pageFailed.
                    fragment.canLoadMore = true;
                    fragment.pageProgress.setVisibility(View.GONE);
                    fragment.errorCardTop.setVisibility(View.VISIBLE);
                    fragment.pageFailed = true;
                    // Steps page back by one after the failed page request.
                    fragment.currentPage--;
                }
                return;
            }
            default: {
                NewsFragment2 fragment2 = this.fragment;
                if (!((Activity) fragment2.requireContext()).isFinishing()) {
                    // First-load failure: hides the main progress bar, shows the main error card
                    // and clears isLoading.
                    fragment2.progressBar.setVisibility(View.GONE);
                    fragment2.errorCard.setVisibility(View.VISIBLE);
                    fragment2.isLoading = false;
                }
                return;
            }
        }
    }

}
