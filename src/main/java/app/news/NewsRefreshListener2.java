/*
 * Serves NewsFragment3 both as its swipe-to-refresh handler and as the Volley error listener of
 * its requests, changing the fragment's public fields directly. The fragment builds it with mode 0
 * for refresh, 1 for next-page requests and 2 for first-page requests. onErrorResponse treats
 * every mode except 1 as a failed first load.
 */
package app.news;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.news.ui.NewspaperAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NewsRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener, Response.ErrorListener {
    public final int mode;
    public final NewsFragment3 fragment;

    public NewsRefreshListener2(NewsFragment3 fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
    
    @Override
    public void onRefresh() {
        // Reset before buildUrl because the URL embeds page, so a refresh restarts at page=0.
        fragment.page = 0;
        fragment.errorCard.setVisibility(View.GONE);
        fragment.errorCardAlt.setVisibility(View.GONE);
        fragment.buildUrl();
        // Item list and adapter are replaced, so later loads and the scroll listener use the new
        // objects.
        fragment.items = RecyclerUtils.setupRecycler(fragment.recyclerView, new LinearLayoutManager(fragment.requireContext(), 1, false));
        FragmentActivity activity = fragment.requireActivity();
        fragment.adapter = new NewspaperAdapter(activity, fragment.items);
        if (fragment.loading) {
            fragment.items.clear();
            if (fragment.adapter != null) fragment.adapter.notifyDataSetChanged();
        }
        fragment.loadFirstPage();
        // The swipe spinner stops at once, since loadFirstPage has already shown the centre
        // progress bar.
        fragment.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NewsFragment3 fragment = this.fragment;
        switch (mode) {
            // Mode 2 and any other value, such as 0, fall here.
            default:
            case 2:
                // The fragment's context is its host activity; no view is changed while it is
                // finishing.
                if (!((Activity) fragment.requireContext()).isFinishing()) {
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.errorCard.setVisibility(View.VISIBLE);
                    fragment.loading = false;
                }
                break;
            case 1:
                if (!((Activity) fragment.requireContext()).isFinishing()) {
                    fragment.canLoadMore = true;
                    fragment.topProgressBar.setVisibility(View.GONE);
                    fragment.errorCardAlt.setVisibility(View.VISIBLE);
                    fragment.pageFailed = true;
                    // Undoes the increment from loadNextPage, so the next scroll to the bottom
                    // retries the same page. canLoadMore is reopened and pageFailed keeps the
                    // retry card visible.
                    fragment.page--;
                }
                break;
        }
    }
}
