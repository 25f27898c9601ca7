/*
 * Handles a successful Volley string reply for one of six list fragments by appending the news
 * rows it contains to that fragment's items. Each constructor stores the fragment, a kind from 0
 * to 5 that records its type, and knownCount, the number of items the fragment held when the
 * request was sent. onResponse switches on kind to cast the fragment, hides that fragment's
 * spinner and sets canLoadMore true, then parses the body as a JSON array. Rows whose id matches
 * one of the first knownCount items are skipped, the rest are appended and the adapter is
 * notified. An empty body instead shows a toast and sets canLoadMore false.
 */
package app.news;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import app.news.ui.NewsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The raw Response.Listener makes onResponse take Object, and every branch casts it to String,
 * matching the StringRequest bodies NewsFragment2 sends.
 */
public final class ResponseHandler implements com.android.volley.Response.Listener {

    /**
     * Held as Object and cast in onResponse to the type given by kind. Because each constructor
     * sets kind from its own parameter type, the cast always matches.
     */
    public final Object fragment;
    /**
     * 0 is NewsFeedFragment, 1 CategoryNewsFragment, 2 NewsFragment3, 3 NewsFragment, 4
     * NewsFragment2 and 5 NewsFeedFragment2. Only the constructors set it.
     */
    public final int kind;
    /**
     * The item count taken before the request was sent, which bounds the duplicate search.
     */
    public final int knownCount;


    @Override
    public final void onResponse(Object obj) {


        // The six cases repeat the same steps on different fragment types and spinner fields, so a
        // change to parsing or to the duplicate check has to be made in each of them.
        switch (this.kind) {
            case 0: {
                NewsFeedFragment newsFeedFragment = (NewsFeedFragment) this.fragment;
                // The spinner is hidden and canLoadMore set true before parsing, so even a body
                // that fails to parse lets scrolling ask for another page.
                newsFeedFragment.progressBarLoadMore.setVisibility(View.GONE);newsFeedFragment.canLoadMore = true;
                String response = (String) obj;
                int countPrevious = this.knownCount;

                // A zero-length body is treated as the end of the list: the else branch shows a
                // toast and leaves canLoadMore false.
                if (response.length() > 0) {
                    try {
                        // A body that is not a JSON array, or a row missing any listed key, throws
                        // JSONException. Rows appended before that point stay in items, but
                        // notifyDataSetChanged is skipped.
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject row = jsonArray.getJSONObject(i);
                            int id = row.getInt("id");

                            // Linear search over only the first countPrevious items. For example,
                            // with countPrevious 20 and a row whose id 57 equals items[3].id,
                            // found becomes true and the row is dropped. With countPrevious 0 the
                            // loop stops at once and every row is added. Rows appended earlier in
                            // this same loop lie past countPrevious and are not compared.
                            int counter = 0;
                            boolean found;
                            while (true){
                                if (counter >= countPrevious){
                                    found = false;
                                    break;
                                }
                                if (newsFeedFragment.items.get(counter).id == id){
                                    found = true;
                                    break;
                                }
                                counter++;
                            }

                            if(!found){
                                // Every key listed here must be present, or getString or getInt
                                // throws and ends the loop through the catch.
                                newsFeedFragment.items.add(new NewsItem(row.getInt("id"), row.getString("title"), row.getString("author"), row.getString("link"), row.getString("category"), row.getString("description"), row.getString("image"), row.getString("feed"), row.getString("feedname"), row.getString("cat"), row.getString("pubDate"), row.getInt("block"), row.getInt("view"), row.getInt("fav")));
                            }
                        }newsFeedFragment.adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // Parse errors are only printed: no toast is shown and canLoadMore stays
                        // true.
                        e.printStackTrace();
                    }
                } else {
                    // requireContext() throws if the fragment is no longer attached when the reply
                    // arrives.
                    Toast.makeText(newsFeedFragment.requireContext(), "no data available", Toast.LENGTH_SHORT).show();
                    newsFeedFragment.canLoadMore = false;}
                return;
            }
            case 1: {

                CategoryNewsFragment categoryNewsFragment = (CategoryNewsFragment) this.fragment;
                // Same steps as case 0, with topProgressBar as the spinner that is hidden.
                categoryNewsFragment.topProgressBar.setVisibility(View.GONE);categoryNewsFragment.canLoadMore = true;
                String response = (String) obj;
                int countPrevious = this.knownCount;
                // An empty body ends paging here as in case 0.
                if (response.length() > 0) {
                    try {
                        JSONArray array = new JSONArray(response);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // The id is read first for the duplicate check and read again when the
                            // item is built.
                            int id = object.getInt("id");

                            int counter = 0;
                            boolean found;
                            while (true){
                                if (counter >= countPrevious){
                                    found = false;
                                    break;
                                }
                                if (categoryNewsFragment.items.get(counter).id == id){
                                    found = true;
                                    break;
                                }
                                counter++;
                            }



                            // Only rows not found among the first countPrevious items are
                            // appended.
                            if (!found) {
                                categoryNewsFragment.items.add(new NewsItem(object.getInt("id"), object.getString("title"), object.getString("author"), object.getString("link"), object.getString("category"), object.getString("description"), object.getString("image"), object.getString("feed"), object.getString("feedname"), object.getString("cat"), object.getString("pubDate"), object.getInt("block"), object.getInt("view"), object.getInt("fav")));
                            }
                        }
                        // The notify is skipped when the fragment's activity is null or finishing.
                        // requireContext() must return an Activity here for the cast to succeed.
                        if (categoryNewsFragment.activity != null && !((Activity) categoryNewsFragment.requireContext()).isFinishing()) {
                            categoryNewsFragment.adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        // After a parse failure the adapter is not notified, even for rows already
                        // added.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(categoryNewsFragment.requireContext(), "no data available", Toast.LENGTH_SHORT).show();
                    categoryNewsFragment.canLoadMore = false;
                }
                return;
            }
            case 2: {
                NewsFragment3 newsFragment3 = (NewsFragment3) this.fragment;
                // Case 2 hides topProgressBar and, unlike cases 1 and 3, notifies without checking
                // the activity state.
                newsFragment3.topProgressBar.setVisibility(View.GONE);newsFragment3.canLoadMore = true;
                String response = (String) obj;
                int countPrevious = this.knownCount;

                if (response.length() > 0) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject row = jsonArray.getJSONObject(i);
                            // The same duplicate search runs against NewsFragment3's items.
                            int id = row.getInt("id");

                            int counter = 0;
                            boolean found;
                            while (true){
                                if (counter >= countPrevious){
                                    found = false;
                                    break;
                                }
                                if (newsFragment3.items.get(counter).id == id){
                                    found = true;
                                    break;
                                }
                                counter++;
                            }


                            if(!found){
                                newsFragment3.items.add(new NewsItem(row.getInt("id"), row.getString("title"), row.getString("author"), row.getString("link"), row.getString("category"), row.getString("description"), row.getString("image"), row.getString("feed"), row.getString("feedname"), row.getString("cat"), row.getString("pubDate"), row.getInt("block"), row.getInt("view"), row.getInt("fav")));
                            }
                        }
                        // A single notify covers every row added from this array.
                        newsFragment3.adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(newsFragment3.requireContext(), "no data available", Toast.LENGTH_SHORT).show();
                    newsFragment3.canLoadMore = false;
                }
                return;
            }
            case 3: {
                NewsFragment newsFragment = (NewsFragment) this.fragment;
                // Case 3 hides pageProgress before parsing.
                newsFragment.pageProgress.setVisibility(View.GONE);newsFragment.canLoadMore = true;
                String response = (String) obj;
                int countPrevious = this.knownCount;
                if (response.length() > 0) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject row = jsonArray.getJSONObject(i);
                            // The duplicate check is the same linear scan bounded by knownCount.
                            int id = row.getInt("id");

                            int counter = 0;
                            boolean found;
                            while (true){
                                if (counter >= countPrevious){
                                    found = false;
                                    break;
                                }
                                if (newsFragment.items.get(counter).id == id){
                                    found = true;
                                    break;
                                }
                                counter++;
                            }

                            if (!found) {
                                newsFragment.items.add(new NewsItem(row.getInt("id"), row.getString("title"), row.getString("author"), row.getString("link"), row.getString("category"), row.getString("description"), row.getString("image"), row.getString("feed"), row.getString("feedname"), row.getString("cat"), row.getString("pubDate"), row.getInt("block"), row.getInt("view"), row.getInt("fav")));
                            }
                        }
                        // The cast requires the fragment's context to be an Activity, and the
                        // notify is skipped while that activity is finishing.
                        if (!((Activity) newsFragment.requireContext()).isFinishing()) {
                            newsFragment.adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(newsFragment.requireContext(), "no data available", Toast.LENGTH_SHORT).show();
                    // When canLoadMore is false, NewsFragment's paging requests stop being
                    // triggered by this handler's result.
                    newsFragment.canLoadMore = false;
                }
                return;
            }
            case 4: {
                NewsFragment2 newsFragment2 = (NewsFragment2) this.fragment;
                // For NewsFragment2 this hides pageProgress, the spinner its loadNextPage showed.
                newsFragment2.pageProgress.setVisibility(View.GONE);newsFragment2.canLoadMore = true;
                String response = (String) obj;
                // countPrevious is the adapter count NewsFragment2.loadNextPage read before
                // sending the request.
                int countPrevious = this.knownCount;
                if (response.length() > 0) {
                    try {
                        // The reply is expected to be one JSON array of rows, up to the limit of
                        // 20 set in NewsFragment2's URL.
                        JSONArray array = new JSONArray(response);
                        for (int i2 = 0; i2 < array.length(); i2++) {
                            JSONObject object = array.getJSONObject(i2);
                            int id = object.getInt("id");

                            int counter = 0;
                            boolean found;
                            while (true){
                                if (counter >= countPrevious){
                                    found = false;
                                    break;
                                }
                                if (newsFragment2.items.get(counter).id == id){
                                    found = true;
                                    break;
                                }
                                counter++;
                            }

                            if (!found) {
                                newsFragment2.items.add(new NewsItem(object.getInt("id"), object.getString("title"), object.getString("author"), object.getString("link"), object.getString("category"), object.getString("description"), object.getString("image"), object.getString("feed"), object.getString("feedname"), object.getString("cat"), object.getString("pubDate"), object.getInt("block"), object.getInt("view"), object.getInt("fav")));
                            }
                        }
                        // Notifies unconditionally. NewsFragment2 also hides the spinner above, so
                        // its paging spinner is gone whether or not parsing succeeds.
                        newsFragment2.adapter.notifyDataSetChanged();
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                } else {
                    Toast.makeText(newsFragment2.requireContext(), "no data available", Toast.LENGTH_SHORT).show();
                    // The scroll listener in NewsFragment2 checks this flag, so setting it false
                    // ends further page loads from scrolling.
                    newsFragment2.canLoadMore = false;
                }
                return;
            }
            default: {

                // default handles kind 5, the only value the constructors set that has no case of
                // its own.
                NewsFeedFragment2 newsFeedFragment2 = (NewsFeedFragment2) this.fragment;
                // Case 5 hides loadingBarTop before parsing.
                newsFeedFragment2.loadingBarTop.setVisibility(View.GONE);newsFeedFragment2.canLoadMore = true;

                String response = (String) obj;
                int countPrevious = this.knownCount;

                if (response.length() > 0) {
                    try {
                        JSONArray array2 = new JSONArray(response);
                        for (int i3 = 0; i3 < array2.length(); i3++) {
                            JSONObject object2 = array2.getJSONObject(i3);
                            int id = object2.getInt("id");

                            int counter = 0;
                            boolean found;
                            while (true){
                                if (counter >= countPrevious){
                                    found = false;
                                    break;
                                }
                                if (newsFeedFragment2.items.get(counter).id == id){
                                    found = true;
                                    break;
                                }
                                counter++;
                            }

                            if (!found) {
                                newsFeedFragment2.items.add(new NewsItem(object2.getInt("id"), object2.getString("title"), object2.getString("author"), object2.getString("link"), object2.getString("category"), object2.getString("description"), object2.getString("image"), object2.getString("feed"), object2.getString("feedname"), object2.getString("cat"), object2.getString("pubDate"), object2.getInt("block"), object2.getInt("view"), object2.getInt("fav")));
                            }
                        }
                        // Notifies unconditionally after the whole array, as in cases 0, 2 and 4.
                        newsFeedFragment2.adapter.notifyDataSetChanged();
                    } catch (JSONException e3) {
                        e3.printStackTrace();
                    }
                } else {
                    Toast.makeText(newsFeedFragment2.requireContext(), "no data available", Toast.LENGTH_SHORT).show();
                    // Sets canLoadMore false on an empty body, as in every other case.
                    newsFeedFragment2.canLoadMore = false;
                }
                return;
            }
        }
    }

    /**
     * The overload chosen fixes kind, so the fragment's static type at the call decides which case
     * runs. i becomes knownCount.
     */
    public ResponseHandler(NewsFeedFragment fragment, int i) {
        this.kind = 0;
        this.fragment = fragment;
        this.knownCount = i;
    }

    public ResponseHandler(CategoryNewsFragment fragment, int i) {
        this.kind = 1;
        this.fragment = fragment;
        this.knownCount = i;
    }



    public ResponseHandler(NewsFragment3 fragment, int i) {
        this.kind = 2;
        this.fragment = fragment;
        this.knownCount = i;
    }

    public ResponseHandler(NewsFragment fragment, int i) {
        this.kind = 3;
        this.fragment = fragment;
        this.knownCount = i;
    }


    /**
     * NewsFragment2.loadNextPage uses this overload, passing its adapter's item count as i.
     */
    public ResponseHandler(NewsFragment2 fragment, int i) {
        this.kind = 4;
        this.fragment = fragment;
        this.knownCount = i;
    }

    public ResponseHandler(NewsFeedFragment2 fragment, int i) {
        this.kind = 5;
        this.fragment = fragment;
        this.knownCount = i;
    }
}
