package app.news;

import android.app.Activity;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.news.ui.NewsListAdapter;
import common.ErrorClickListener;
import com.android.volley.Response;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles refresh, response and error for a NewsFeedFragment.
 */
public final class NewsRefreshListener
    implements SwipeRefreshLayout.OnRefreshListener, Response.Listener, Response.ErrorListener {
    public final NewsFeedFragment fragment;

    /**
     * The int argument is ignored.
     */
    public NewsRefreshListener(NewsFeedFragment fragment, int unused) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
            NewsFeedFragment fragment = this.fragment;
            fragment.page = 0;
            fragment.buildUrl();
            fragment.updateLayoutManager();

            // Reset list and adapter
            fragment.items = new ArrayList<>();
            // Each refresh starts from a new empty list with a new adapter on it. onResponse
            // appends to this same list.
            fragment.adapter = new NewsListAdapter(fragment.requireActivity(), fragment.items, false);

            if (fragment.loading) {
                fragment.items.clear();
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
            }

            fragment.loadNews();
            // The indicator stops right after loadNews starts, not when the response arrives.
            fragment.swipeRefresh.setRefreshing(false);
        }

    @Override
    public void onResponse(Object response) {
        NewsFeedFragment fragment = this.fragment;

        try {
                // The response must be a String holding a JSON array. Each object needs all
                // fourteen keys with matching types. A missing key or a wrong type throws, which
                // stops the loop and skips the view updates; the catch empties the list and fails
                // the load as a request error does.
                JSONArray arr = new JSONArray((String) response);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    fragment.items.add(new app.news.ui.NewsItem(
                            obj.getInt("id"),
                            obj.getString("title"),
                            obj.getString("author"),
                            obj.getString("link"),
                            obj.getString("category"),
                            obj.getString("description"),
                            obj.getString("image"),
                            obj.getString("feed"),
                            obj.getString("feedname"),
                            obj.getString("cat"),
                            obj.getString("pubDate"),
                            obj.getInt("block"),
                            obj.getInt("view"),
                            obj.getInt("fav")
                    ));
                }

                // Show data
                fragment.recyclerView.setAdapter(fragment.adapter);
                // The adapter is attached only after all items are added, so the list binds in one
                // pass.
                fragment.loadingBar.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.VISIBLE);
                fragment.errorCard.setVisibility(View.GONE);

                // Restore layout manager
                fragment.updateLayoutManager();

            } catch (JSONException e) {
                e.printStackTrace();
                fragment.items.clear();
                new ErrorClickListener(fragment).onErrorResponse(new ParseError(e));
            }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        final NewsFeedFragment fragment = this.fragment;
        // The null check comes before the cast. Nothing changes once the activity is gone or
        // finishing.
        if (fragment.activity == null || ((Activity) fragment.requireContext()).isFinishing()) return;

        // Allows loading more again and hides the load-more spinner. The page counter steps back,
        // so the next scroll asks for the failed page again.
        fragment.canLoadMore = true;
        fragment.page--;
        fragment.progressBarLoadMore.setVisibility(View.GONE);
    }
}
