/*
 * Feeds NewsFeedFragment2's news list. A swipe-refresh restarts from page 0 with a new url, layout
 * manager, item list and NewsListAdapter, then calls loadNews. A successful response parses a JSON
 * array of NewsItem rows into that list and reveals the RecyclerView. An error rolls the page
 * counter back and re-enables paging. Everything it touches is the fragment's public state.
 */
package app.news;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import app.news.ui.NewsItem;
import app.news.ui.NewsListAdapter;
import common.ErrorClickListener;

/**
 * One object serves as refresh, response and error listener for NewsFeedFragment2. requestCode is
 * not stored.
 */
public final class NewsFeedCallbacks implements SwipeRefreshLayout.OnRefreshListener,
        Response.Listener,
        Response.ErrorListener {

    public final NewsFeedFragment2 fragment;

    public NewsFeedCallbacks(NewsFeedFragment2 fragment, int requestCode) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 0;
        fragment.buildUrl();
        fragment.updateLayoutManager();
        // A new list and adapter replace the old ones, so the refresh starts empty; the adapter is
        // attached only once a response arrives.
        fragment.items = new ArrayList<>();
        fragment.adapter = new NewsListAdapter(fragment.requireActivity(), fragment.items, false);
        if (fragment.loading) {
            fragment.items.clear();
            RecyclerView.Adapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        fragment.loadNews();
        // The spinner stops right after loadNews returns, not when its response comes back.
        fragment.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onResponse(Object obj) {
        String response = (String) obj;
        try {
            JSONArray array = new JSONArray(response);
            // Every key must be present with the expected type. One bad item throws JSONException,
            // which skips the view updates below; the catch fails the load as a request error does.
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                fragment.items.add(new NewsItem(item.getInt("id"), item.getString("title"),item.getString("author"), item.getString("link"),
                        item.getString("category"), item.getString("description"), item.getString("image"),item.getString("feed"),
                        item.getString("feedname"),item.getString("cat"),item.getString("pubDate"),item.getInt("block"),item.getInt("view"),
                        item.getInt("fav")));
            }

            // Attaching the adapter here, after the loop, shows the list with all parsed items at
            // once.
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.loadingBar.setVisibility(View.GONE);
            fragment.recyclerView.setVisibility(View.VISIBLE);
            fragment.errorCard.setVisibility(View.GONE);
            fragment.updateLayoutManager();
        } catch (JSONException e) {
            e.printStackTrace();
            // Items added before the failing element are dropped so no partial page stays in the
            // list.
            fragment.items.clear();
            new ErrorClickListener(fragment).onErrorResponse(new ParseError(e));
        }
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Activity activity = (Activity) fragment.requireContext();
        // Nothing is touched once the activity is finishing. The cast needs the fragment to be
        // attached to an Activity context.
        if (activity.isFinishing()) return;
        fragment.canLoadMore =true;
        // Undoing the page increment makes the next page++ ask again for the page that failed. For
        // example, a failed page 3 leaves page at 2, and the next attempt requests 3.
        fragment.page--;
        fragment.loadingBarTop.setVisibility(View.GONE);
    }
}
