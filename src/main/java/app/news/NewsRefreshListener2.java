package app.news;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.r_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.news.ui.NewspaperAdapter;

/**
 * Serves NewsFragment3 in two roles: as the swipe-refresh listener, and as the error callback for
 * its requests. Mode 1 handles next-page errors; any other mode handles first-page errors.
 */
public final class NewsRefreshListener2 implements SwipeRefreshLayout.h_2, l2.p_2.a_2 {
    public final int mode;
    public final NewsFragment3 fragment;

    public NewsRefreshListener2(NewsFragment3 fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
    
    @Override
    public void a() {
        // The page is reset before buildUrl so a refresh restarts at the first page.
        fragment.page = 0;
        fragment.errorCard.setVisibility(View.GONE);
        fragment.errorCardAlt.setVisibility(View.GONE);
        fragment.buildUrl();
        fragment.d0();
        fragment.items = RecyclerUtils.setupRecycler(fragment.recyclerView, new LinearLayoutManager(1, false));
        r_2 pipol = fragment.c0();
        fragment.adapter = new NewspaperAdapter(pipol, fragment.items);
        if (fragment.loading) {
            fragment.items.clear();
            if (fragment.adapter != null) fragment.adapter.a.b();
        }
        fragment.loadFirstPage();
        fragment.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void f(l2.t_2 error) {
        NewsFragment3 fragment = this.fragment;
        switch (mode) {
            // Any mode other than 1 falls through to the first-page failure handling.
            default:
            case 2:
                // Views are touched only while the activity is not finishing.
                if (!((Activity) fragment.d0()).isFinishing()) {
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.errorCard.setVisibility(View.VISIBLE);
                    fragment.loading = false;
                }
                break;
            case 1:
                if (!((Activity) fragment.d0()).isFinishing()) {
                    fragment.canLoadMore = true;
                    fragment.topProgressBar.setVisibility(View.GONE);
                    fragment.errorCardAlt.setVisibility(View.VISIBLE);
                    fragment.scrolledToEnd = true;
                    // Undoes the increment from loadNextPage, so the next scroll to the bottom
                    // retries the same page. canLoadMore is reopened and scrolledToEnd keeps the
                    // retry card visible.
                    fragment.page--;
                }
                break;
        }
    }
}
