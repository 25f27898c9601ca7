/*
 * Handles swipe-to-refresh and Volley string responses for a GoldFragment's article list.
 * onRefresh resets the fragment's page, error views, item list and adapter, then calls
 * loadFirstPage. onResponse parses a JSON array of article objects into the fragment's items.
 * Action 1 appends a later page and notifies the adapter. Any other action treats the response as
 * the first page, attaches the adapter and shows the list. A first-page parse failure clears the
 * items and goes to ArticleTaskCallback with action 1, which shows the main error view.
 */
package app.news;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.news.ui.Article;
import app.news.ui.GoldAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.ParseError;

public final class ArticleRefreshCallback implements SwipeRefreshLayout.OnRefreshListener, Response.Listener {
  public final int action;
  public final GoldFragment fragment;

  public ArticleRefreshCallback(GoldFragment fragment,int action) {
    this.action=action;
    this.fragment=fragment;
  }

  @Override
  public void onResponse(Object obj) {
    // The action is fixed at construction: 1 selects the paging path, and every other value
    // selects the first-page path.
    switch (this.action){
      case 1:
        String data = (String) obj;
        this.fragment.pageProgress.setVisibility(View.GONE);
        // Set before the empty check, so only an empty response leaves canLoadMore false.
        fragment.canLoadMore=true;
        if (data.length() > 0) {
          try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
              JSONObject object = jsonArray.getJSONObject(i);
              // Each element must carry all ten keys with matching types. A missing key throws
              // JSONException, which ends the loop, so articles added before it stay in the list
              // but notifyDataSetChanged is not called.
              fragment.items.add(new Article(object.getInt("id"),
                object.getString("name"),
                object.getString("title"),
                object.getString("price"),
                object.getString("number"),
                object.getString("min"),
                object.getString("max"),
                object.getString("date"),
                object.getString("timestamp"),
                object.getInt("model")));
            }
            fragment.adapter.notifyDataSetChanged();

          } catch (JSONException e) {
            e.printStackTrace();
          }
        } else {
          Toast.makeText(fragment.requireContext(), "no data available", Toast.LENGTH_SHORT).show();
          fragment.canLoadMore=false;
        }
        break;
      default:

        // There is no empty check on this path, so an empty response fails to parse and the
        // error view shows, as for a failed request.
        String response = (String) obj;
        try {
          JSONArray array =
            new JSONArray(response);
          for (int i = 0; i < array.length(); i++) {
            JSONObject object =
              array.getJSONObject(i);
            int id = object.getInt("id");
            String name = object.getString("name");
            String title = object.getString("title");
            String price = object.getString("price");
            String number = object.getString("number");
            String min = object.getString("min");
            String max = object.getString("max");
            String date = object.getString("date");
            String timestamp = object.getString("timestamp");
            int model = object.getInt("model");

            //adding the Article to post list
            fragment.items.add(new Article(id,name,title, price,number,min,max,date,timestamp,model));
          }

          //setting adapter to recyclerview
          fragment.recycler.setAdapter(fragment.adapter);
          // The progress, list and error views are swapped only after every element has parsed.
          fragment.mainProgress.setVisibility(View.GONE);
          fragment.recycler.setVisibility(View.VISIBLE);
          fragment.errorView.setVisibility(View.GONE);
          fragment.setupLayoutManager();
        } catch (JSONException e) {
          e.printStackTrace();
          // Dropping partial results means a failed first page leaves an empty list. The error is
          // then reported as a ParseError through the same handler a failed request uses.
          fragment.items.clear();
          new ArticleTaskCallback(fragment, 1).onErrorResponse(new ParseError(e));
        }
    }

  }

  @Override
  public void onRefresh() {
    // Paging restarts at page 0 before the URL is rebuilt.
    fragment.page = 0;

    //hiding views
    fragment.errorView.setVisibility(View.GONE);
    fragment.errorViewAlt.setVisibility(View.GONE);

    fragment.buildUrl();

    //Initializing post list
    fragment.items = RecyclerUtils.setupRecycler(fragment.recycler ,new LinearLayoutManager(fragment.requireContext(), 1, false));

    //Initializing list adapter
    fragment.adapter = new GoldAdapter(fragment.requireActivity(), fragment.items);
    // If a load is still marked in progress, the new list is emptied and the adapter told to
    // redraw.
    if (fragment.loading) {
      fragment.items.clear();
      RecyclerView.Adapter adapter = fragment.adapter;
      if (adapter != null) {
        adapter.notifyDataSetChanged();
      }
    }

    fragment.loadFirstPage();
    // The swipe spinner stops as soon as the load is started, without waiting for its response.
    fragment.swipeRefresh.setRefreshing(false);
  }
}
