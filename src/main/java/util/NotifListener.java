/*
 * Serves NotifActivity in two roles: as a swipe-refresh listener it swaps in an empty list and a
 * new adapter and reloads, and as a Volley listener it parses a JSON array of news rows into the
 * activity's items and reveals the list.
 */
package util;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.ParseError;
import com.android.volley.Response;

import app.news.ui.NewsItem;
import app.news.ui.NewsListAdapter;

import app.obbefen.news.NotifActivity;

import common.NewsListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kind 0 refreshes a NotifActivity, kind 1 parses its first page.
 */
public final class NotifListener implements SwipeRefreshLayout.OnRefreshListener, Response.Listener<String> {
    public final int kind;
    public final NotifActivity target;

    public NotifListener(NotifActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void onRefresh() {
        // Starts again from a new empty list with a new adapter on it.
        NotifActivity activity = this.target;
        // onResponse appends to activity.items and attaches activity.adapter, so both are replaced
        // together here; the new adapter wraps the new list.
        activity.items = new ArrayList<NewsItem>();
        activity.adapter = new NewsListAdapter(activity, activity.items, true);
        activity.loadNews();
        // The swipe indicator is stopped at once, without waiting for the reload's response.
        activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public final void onResponse(String response) {
        NotifActivity activity = this.target;
        try {
            // A missing or mistyped field ends the loop; the catch empties items and fails the load
            // as a request error does.
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                activity.items.add(new NewsItem(jsonObject.getInt("id"), jsonObject.getString("title"), jsonObject.getString("author"), jsonObject.getString("link"), jsonObject.getString("category"), jsonObject.getString("description"), jsonObject.getString("image"), jsonObject.getString("feed"), jsonObject.getString("feedname"), jsonObject.getString("cat"), jsonObject.getString("pubDate"), jsonObject.getInt("block"), jsonObject.getInt("view"), jsonObject.getInt("fav")));
            }
            // The adapter is attached only once every element has parsed.
            activity.recyclerView.setAdapter(activity.adapter);
            activity.progressBar.setVisibility(View.GONE);
            activity.recyclerView.setVisibility(View.VISIBLE);
            activity.errorView.setVisibility(View.GONE);
            activity.updateLayoutManager();
        } catch (JSONException e) {
            e.printStackTrace();
            // Rows added before the failing element are dropped, so the list stays empty on error.
            activity.items.clear();
            new NewsListener(activity).onErrorResponse(new ParseError(e));
        }
        // Cleared after success and parse failure alike.
        activity.loading = Boolean.FALSE;
    }
}
