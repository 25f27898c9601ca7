/*
 * Drives a GoldFeedFragment's list of Article rows. As swipe-refresh listener it resets the
 * fragment to page 0, gives it a fresh list and adapter and calls loadFirstPage. As Volley
 * response listener it parses a JSON array of articles into the fragment's items. The mode passed
 * at construction picks how onResponse treats a body: mode 1 fills the first page and attaches the
 * adapter, and any other mode appends to the list already shown. All state lives in the fragment's
 * public fields, which this class reads and writes directly.
 */
package app.news;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.ParseError;
import com.android.volley.Response;
import app.news.ui.Article;
import app.news.ui.GoldAdapter;

public final class ListCallbacks2 implements SwipeRefreshLayout.OnRefreshListener,
        Response.Listener {
    public final GoldFeedFragment fragment;
    /**
     * Only onResponse reads this; onRefresh behaves the same for every mode.
     */
    public final int mode;

    public ListCallbacks2(GoldFeedFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The page goes back to 0 before buildUrl, so the rebuilt url asks for the first page
        // again.
        fragment.page = 0;
        fragment.errorCard.setVisibility(View.GONE);
        fragment.moreErrorCard.setVisibility(View.GONE);
        fragment.buildUrl();
        RecyclerView view = fragment.recyclerView;
        // Orientation 1 is LinearLayoutManager.VERTICAL and false keeps items in normal order; the
        // list setupRecycler returns becomes fragment.items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.requireContext(), 1, false);
        fragment.items = RecyclerUtils.setupRecycler(view, layoutManager);
        fragment.adapter = new GoldAdapter(fragment.requireActivity(), fragment.items);
        if (fragment.loading) {
            fragment.items.clear();
            RecyclerView.Adapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        fragment.loadFirstPage();

        // The refresh spinner is turned off as soon as loadFirstPage returns, not when the
        // response arrives.
        fragment.swipeRefresh.setRefreshing(false);
    }
    @Override
    public void onResponse(Object obj) {
        switch (mode) {
            default:
                String response = (String) obj;
                fragment.loadingBarTop.setVisibility(View.GONE);
                // Paging is re-enabled before the empty check; an empty body turns it back off so
                // no further page is asked for.
                fragment.canLoadMore =true;
                if(response.length() > 0) {
                    try {
                        JSONArray array = new JSONArray(response);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            fragment.items.add(new Article(object.getInt("id"), object.getString("name"), object.getString("title"), object.getString("price"),
                                    object.getString("number"), object.getString("min"), object.getString("max"), object.getString("date"), object.getString("timestamp"),object.getInt("model")));

                        }
                        fragment.adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // A parse failure is only logged, and canLoadMore stays true.
                        e.printStackTrace();
                    }
                }


                else {
                    Toast.makeText(fragment.requireContext(),"no data available",Toast.LENGTH_SHORT).show();
                    fragment.canLoadMore =false;
                }
                break;
            case 1:
                // There is no empty check here. An empty body fails to parse as a JSON array and
                // shows the error card, as for a failed request.
                String response2 = (String) obj;
                try {
                    JSONArray array = new JSONArray(response2);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        fragment.items.add(new Article(object.getInt("id"), object.getString("name"), object.getString("title"), object.getString("price"),
                                object.getString("number"), object.getString("min"), object.getString("max"), object.getString("date"), object.getString("timestamp"),object.getInt("model")));
                    }

                    // The adapter made in onRefresh reaches the RecyclerView only here, once the
                    // first page's items are in the list.
                    fragment.recyclerView.setAdapter(fragment.adapter);
                    fragment.loadingBar.setVisibility(View.GONE);
                    fragment.recyclerView.setVisibility(View.VISIBLE);
                    fragment.errorCard.setVisibility(View.GONE);
                    fragment.updateLayoutManager();
                } catch (JSONException e) {
                    e.printStackTrace();
                    fragment.items.clear();
                    // Items from a partly parsed array were cleared above, so the error path
                    // starts from an empty list.
                    new FeedErrorListener(fragment, 0).onErrorResponse(new ParseError(e));
                }
                break;
        }
    }
}
