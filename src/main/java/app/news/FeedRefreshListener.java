/*
 * Serves a CategoryNewsFragment as both its pull-to-refresh handler and a Volley error handler,
 * reading and writing the fragment's public fields directly. onRefresh resets paging, hides both
 * error cards, rebuilds the URL and list, then starts loading the first page. onErrorResponse
 * picks its reaction from type: 1 restores paging state and shows the alternate error card, and
 * any other value ends loading and shows the main error card.
 */
package app.news;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.news.ui.NewsListAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener, Response.ErrorListener {
    /**
     * Selects the branch in onErrorResponse; onRefresh ignores it.
     */
    public final int type;
    public final CategoryNewsFragment fragment;

    public FeedRefreshListener(CategoryNewsFragment categoryNewsFragment, int i) {
        this.type = i;
        this.fragment = categoryNewsFragment;
    }

    @Override
    public void onRefresh() {
        CategoryNewsFragment categoryNewsFragment = this.fragment;
        categoryNewsFragment.page = 0;
        categoryNewsFragment.errorCard.setVisibility(View.GONE);
        categoryNewsFragment.errorCardAlt.setVisibility(View.GONE);
        categoryNewsFragment.buildUrl();
        // items now refers to whatever list setupRecycler returns for this recycler, laid out
        // vertically (orientation 1) and not reversed.
        categoryNewsFragment.items = RecyclerUtils.setupRecycler(categoryNewsFragment.recyclerView, new LinearLayoutManager(categoryNewsFragment.requireContext(), 1, false));
        categoryNewsFragment.adapter = new NewsListAdapter(categoryNewsFragment.requireActivity(), categoryNewsFragment.items, false);
        // The adapter was assigned just above, so the null check always passes here; the list is
        // cleared and redrawn only while a load is marked in progress.
        if (categoryNewsFragment.loading.booleanValue()) {
            categoryNewsFragment.items.clear();
            RecyclerView.Adapter adapter = categoryNewsFragment.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        categoryNewsFragment.loadFirstPage();
        // The swipe spinner is stopped right after the load starts, without waiting for the load
        // to finish.
        categoryNewsFragment.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onErrorResponse(VolleyError apiError) {
        switch (this.type) {
            case 1:
                CategoryNewsFragment categoryNewsFragment = this.fragment;
                // Skips every update once the fragment has no activity or its activity is
                // finishing, because the error can arrive after the screen is closing.
                if (categoryNewsFragment.activity == null || ((Activity) categoryNewsFragment.requireContext()).isFinishing()) {
                    return;
                }
                categoryNewsFragment.canLoadMore = Boolean.TRUE;
                categoryNewsFragment.topProgressBar.setVisibility(View.GONE);
                categoryNewsFragment.errorCardAlt.setVisibility(View.VISIBLE);
                categoryNewsFragment.pageFailed = true;
                // Steps the page counter back by one, for example from 3 to 2, while marking the
                // page as failed and allowing more loading.
                categoryNewsFragment.page--;
                return;
            default:
                CategoryNewsFragment categoryNewsFragment2 = this.fragment;
                if (categoryNewsFragment2.activity == null || ((Activity) categoryNewsFragment2.requireContext()).isFinishing()) {
                    return;
                }
                categoryNewsFragment2.progressBar.setVisibility(View.GONE);
                categoryNewsFragment2.errorCard.setVisibility(View.VISIBLE);
                categoryNewsFragment2.loading = Boolean.FALSE;
                return;
        }
    }
}
