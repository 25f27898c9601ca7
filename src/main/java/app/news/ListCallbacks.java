/*
 * Handles the news list's refresh gesture and its Volley results for NewsFragment, reading and
 * writing that fragment's public fields directly. NewsFragment uses one instance as the swipe
 * listener, one as the first-page response listener and one as the next-page error listener.
 * onRefresh restarts paging at page 0 and calls loadFirstPage. onResponse turns the JSON array
 * into NewsItem rows and shows the list. onErrorResponse undoes the page advance made by
 * loadNextPage.
 */
package app.news;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;

import java.util.List;

import app.news.ui.NewsItem;
import app.news.ui.NewsListAdapter;
import common.ErrorClickListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ListCallbacks implements SwipeRefreshLayout.OnRefreshListener,
        Response.Listener,
        Response.ErrorListener {
    public final NewsFragment fragment;

    @Override
    public void onRefresh() {
        // page goes to 0 before buildUrl, so loadFirstPage below requests page=0. items and
        // adapter are replaced before that request, so rows from the response land in the new
        // list.
        fragment.page = 0;
        fragment.errorView.setVisibility(View.GONE);
        fragment.errorViewAlt.setVisibility(View.GONE);
        fragment.buildUrl();
        fragment.items = RecyclerUtils.setupRecycler(fragment.recycler,
                new LinearLayoutManager(fragment.requireContext(), 1, false));
        fragment.adapter = new NewsListAdapter(fragment.requireActivity(), fragment.items, false);
        if (fragment.loading) {
            fragment.items.clear();
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
        }

        fragment.loadFirstPage();
        // The swipe spinner stops at once, because loadFirstPage shows mainProgress for the wait.
        fragment.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onResponse(Object response) {
        NewsFragment target = fragment;
        String json = (String) response;

        try {
            // An empty array adds nothing but still shows the list. A missing or mistyped field
            // throws JSONException and ends the loop; the catch empties items and fails the load
            // as a request error does.
            JSONArray array = new JSONArray(json);

            // Example: a two-object array appends two NewsItem rows after any rows already in
            // items. Every object needs all fourteen fields, and id, block, view and fav must be
            // readable as ints.
            for (int index = 0; index < array.length(); ++index) {
                JSONObject entry = array.getJSONObject(index);
                List<NewsItem> items = target.items;
                int id = entry.getInt("id");
                String title = entry.getString("title");
                String author = entry.getString("author");
                String link = entry.getString("link");
                String category = entry.getString("category");
                String description = entry.getString("description");
                String image = entry.getString("image");
                String feed = entry.getString("feed");
                String feedname = entry.getString("feedname");
                String cat = entry.getString("cat");
                String pubDate = entry.getString("pubDate");
                int block = entry.getInt("block");
                int view = entry.getInt("view");
                int fav = entry.getInt("fav");
                items.add(new NewsItem(id, title, author, link, category, description, image, feed, feedname, cat, pubDate, block, view, fav));
            }

            // Attaching target.adapter shows the list built on target.items. Hiding mainProgress
            // and revealing recycler undoes what loadFirstPage set.
            target.recycler.setAdapter(target.adapter);
            target.mainProgress.setVisibility(View.GONE);
            target.recycler.setVisibility(View.VISIBLE);
            target.errorView.setVisibility(View.GONE);
            target.setupLayoutManager();
        } catch (JSONException e) {
            e.printStackTrace();
            target.items.clear();
            new ErrorClickListener(target).onErrorResponse(new ParseError(e));
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NewsFragment target = fragment;
        // The cast requires requireContext() to return an Activity. Once it is finishing, nothing is reset.
        if (!((Activity) target.requireContext()).isFinishing()) {
            // Example: loadNextPage moved page from 1 to 2. After the failure page is 1 again and
            // canLoadMore is true, so the next scroll to the bottom asks for page 2 once more.
            target.canLoadMore = true;
            target.pageProgress.setVisibility(View.GONE);
            target.errorViewAlt.setVisibility(View.VISIBLE);
            target.failed = true;
            --target.page;
        }

    }

    public ListCallbacks(NewsFragment fragment, int i) {
        this.fragment = fragment;
    }
}
