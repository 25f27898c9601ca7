package app.news;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import app.news.ui.NewsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a page response for one of six fragment types. The constructor overload that is called
 * fixes kind, and kind decides which class the stored fragment is cast to, so the two always
 * match. knownCount is the item count the caller passes in.
 */
public final class ResponseHandler implements com.android.volley.Response.Listener {

    public final Object fragment;
    public final int kind;
    public final int knownCount;


    @Override
    public final void onResponse(Object obj) {


        // Every branch runs the same steps on its own fragment's fields. It hides the paging
        // spinner, allows more loading, parses the array and appends rows whose id is not already
        // present. Then it notifies the adapter.
        switch (this.kind) {
            case 0: {
                NewsFeedFragment doj = (NewsFeedFragment) this.fragment;
                // Set before parsing, so paging resumes even if the body fails to parse. Only an
                // empty body turns it back off.
                doj.progressBarLoadMore.setVisibility(View.GONE);doj.canLoadMore = true;
                String response = (String) obj;
                int countPrevious = this.knownCount;

                // An empty body means there are no more pages. A toast is shown and canLoadMore
                // stays false, so the scroll listener stops requesting.
                if (response.length() > 0) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject row = jsonArray.getJSONObject(i);
                            int id = row.getInt("id");

                            // Linear search over the first countPrevious items only. Example: with
                            // 20 items known and a response of 20 rows where 5 ids are already
                            // among those 20, 15 rows are appended. Rows appended earlier in this
                            // same response are not compared, so an id repeated inside one
                            // response is added twice.
                            int counter = 0;
                            boolean found;
                            while (true){
                                if (counter >= countPrevious){
                                    found = false;
                                    break;
                                }
                                if (doj.items.get(counter).id == id){
                                    found = true;
                                    break;
                                }
                                counter++;
                            }

                            if(!found){
                                // Every listed key must be present with the right type. A missing
                                // one throws JSONException and ends the loop.
                                doj.items.add(new NewsItem(row.getInt("id"), row.getString("title"), row.getString("author"), row.getString("link"), row.getString("category"), row.getString("description"), row.getString("image"), row.getString("feed"), row.getString("feedname"), row.getString("cat"), row.getString("pubDate"), row.getInt("block"), row.getInt("view"), row.getInt("fav")));
                            }
                        }doj.adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // Rows added before a malformed row stay in the list, but the adapter
                        // notify above is skipped for this response.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(doj.requireContext(), "no data available", Toast.LENGTH_SHORT).show();
                    doj.canLoadMore = false;}
                return;
            }
            case 1: {

                CategoryNewsFragment doe = (CategoryNewsFragment) this.fragment;
                doe.topProgressBar.setVisibility(View.GONE);doe.canLoadMore = true;
                String r = (String) obj;
                int c = this.knownCount;
                if (r.length() > 0) {
                    try {
                        JSONArray array = new JSONArray(r);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            int anInt = object.getInt("id");

                            int counter = 0;
                            boolean found;
                            while (true){
                                if (counter >= c){
                                    found = false;
                                    break;
                                }
                                if (doe.items.get(counter).id == anInt){
                                    found = true;
                                    break;
                                }
                                counter++;
                            }



                            if (!found) {
                                doe.items.add(new NewsItem(object.getInt("id"), object.getString("title"), object.getString("author"), object.getString("link"), object.getString("category"), object.getString("description"), object.getString("image"), object.getString("feed"), object.getString("feedname"), object.getString("cat"), object.getString("pubDate"), object.getInt("block"), object.getInt("view"), object.getInt("fav")));
                            }
                        }
                        // The notify is skipped when the fragment's activity is null or finishing.
                        // requireContext() must return an Activity here for the cast to succeed.
                        if (doe.activity != null && !((Activity) doe.requireContext()).isFinishing()) {
                            doe.adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(doe.requireContext(), "no data available", Toast.LENGTH_SHORT).show();
                    doe.canLoadMore = false;
                }
                return;
            }
            case 2: {
                NewsFragment3 dof = (NewsFragment3) this.fragment;
                dof.topProgressBar.setVisibility(View.GONE);dof.canLoadMore = true;
                String responsez = (String) obj;
                int countPrevious = this.knownCount;

                if (responsez.length() > 0) {
                    try {
                        JSONArray jsonArray = new JSONArray(responsez);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject row = jsonArray.getJSONObject(i);
                            int id = row.getInt("id");

                            int counter = 0;
                            boolean found;
                            while (true){
                                if (counter >= countPrevious){
                                    found = false;
                                    break;
                                }
                                if (dof.items.get(counter).id == id){
                                    found = true;
                                    break;
                                }
                                counter++;
                            }


                            if(!found){
                                dof.items.add(new NewsItem(row.getInt("id"), row.getString("title"), row.getString("author"), row.getString("link"), row.getString("category"), row.getString("description"), row.getString("image"), row.getString("feed"), row.getString("feedname"), row.getString("cat"), row.getString("pubDate"), row.getInt("block"), row.getInt("view"), row.getInt("fav")));
                            }
                        }
                        dof.adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(dof.requireContext(), "no data available", Toast.LENGTH_SHORT).show();
                    dof.canLoadMore = false;
                }
                return;
            }
            case 3: {
                NewsFragment doc = (NewsFragment) this.fragment;
                doc.pageProgress.setVisibility(View.GONE);doc.canLoadMore = true;
                String myRes = (String) obj;
                int countPrevious = this.knownCount;
                if (myRes.length() > 0) {
                    try {
                        JSONArray jsonArray = new JSONArray(myRes);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject row = jsonArray.getJSONObject(i);
                            int id = row.getInt("id");

                            int counter = 0;
                            boolean found;
                            while (true){
                                if (counter >= countPrevious){
                                    found = false;
                                    break;
                                }
                                if (doc.items.get(counter).id == id){
                                    found = true;
                                    break;
                                }
                                counter++;
                            }

                            if (!found) {
                                doc.items.add(new NewsItem(row.getInt("id"), row.getString("title"), row.getString("author"), row.getString("link"), row.getString("category"), row.getString("description"), row.getString("image"), row.getString("feed"), row.getString("feedname"), row.getString("cat"), row.getString("pubDate"), row.getInt("block"), row.getInt("view"), row.getInt("fav")));
                            }
                        }
                        // Same finishing check as the category branch, but with no null test on
                        // the activity.
                        if (!((Activity) doc.requireContext()).isFinishing()) {
                            doc.adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(doc.requireContext(), "no data available", Toast.LENGTH_SHORT).show();
                    doc.canLoadMore = false;
                }
                return;
            }
            case 4: {
                NewsFragment2 dok = (NewsFragment2) this.fragment;
                // For NewsFragment2 this hides loading, the spinner its loadNextPage showed.
                dok.loading.setVisibility(View.GONE);dok.canLoadMore = true;
                String str = (String) obj;
                int c = this.knownCount;
                if (str.length() > 0) {
                    try {
                        JSONArray array = new JSONArray(str);
                        for (int i2 = 0; i2 < array.length(); i2++) {
                            JSONObject object = array.getJSONObject(i2);
                            int anInt2 = object.getInt("id");

                            int counter = 0;
                            boolean found;
                            while (true){
                                if (counter >= c){
                                    found = false;
                                    break;
                                }
                                if (dok.items.get(counter).id == anInt2){
                                    found = true;
                                    break;
                                }
                                counter++;
                            }

                            if (!found) {
                                dok.items.add(new NewsItem(object.getInt("id"), object.getString("title"), object.getString("author"), object.getString("link"), object.getString("category"), object.getString("description"), object.getString("image"), object.getString("feed"), object.getString("feedname"), object.getString("cat"), object.getString("pubDate"), object.getInt("block"), object.getInt("view"), object.getInt("fav")));
                            }
                        }
                        dok.adapter.notifyDataSetChanged();
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                } else {
                    Toast.makeText(dok.requireContext(), "no data available", Toast.LENGTH_SHORT).show();
                    dok.canLoadMore = false;
                }
                return;
            }
            default: {

                // Reached for kind 5. The constructors only set kinds 0 to 5, so no other value
                // arrives here.
                NewsFeedFragment2 dol = (NewsFeedFragment2) this.fragment;
                dol.loadingBarTop.setVisibility(View.GONE);dol.canLoadMore = true;

                String str2 = (String) obj;
                int c2 = this.knownCount;

                if (str2.length() > 0) {
                    try {
                        JSONArray array2 = new JSONArray(str2);
                        for (int i3 = 0; i3 < array2.length(); i3++) {
                            JSONObject object2 = array2.getJSONObject(i3);
                            int anInt3 = object2.getInt("id");

                            int counter = 0;
                            boolean found;
                            while (true){
                                if (counter >= c2){
                                    found = false;
                                    break;
                                }
                                if (dol.items.get(counter).id == anInt3){
                                    found = true;
                                    break;
                                }
                                counter++;
                            }

                            if (!found) {
                                dol.items.add(new NewsItem(object2.getInt("id"), object2.getString("title"), object2.getString("author"), object2.getString("link"), object2.getString("category"), object2.getString("description"), object2.getString("image"), object2.getString("feed"), object2.getString("feedname"), object2.getString("cat"), object2.getString("pubDate"), object2.getInt("block"), object2.getInt("view"), object2.getInt("fav")));
                            }
                        }
                        dol.adapter.notifyDataSetChanged();
                    } catch (JSONException e3) {
                        e3.printStackTrace();
                    }
                } else {
                    Toast.makeText(dol.requireContext(), "no data available", Toast.LENGTH_SHORT).show();
                    dol.canLoadMore = false;
                }
                return;
            }
        }
    }

    /**
     * The int becomes knownCount. NewsFragment2 passes the count it takes before sending the
     * request.
     */
    public ResponseHandler(NewsFeedFragment newsfeedfragment, int i) {
        this.kind = 0;
        this.fragment = newsfeedfragment;
        this.knownCount = i;
    }

    public ResponseHandler(CategoryNewsFragment categorynewsfragment, int i) {
        this.kind = 1;
        this.fragment = categorynewsfragment;
        this.knownCount = i;
    }



    public ResponseHandler(NewsFragment3 newsfragment3, int i) {
        this.kind = 2;
        this.fragment = newsfragment3;
        this.knownCount = i;
    }

    public ResponseHandler(NewsFragment newsfragment, int i) {
        this.kind = 3;
        this.fragment = newsfragment;
        this.knownCount = i;
    }


    public ResponseHandler(NewsFragment2 newsfragment2, int i) {
        this.kind = 4;
        this.fragment = newsfragment2;
        this.knownCount = i;
    }

    public ResponseHandler(NewsFeedFragment2 newsfeedfragment2, int imin) {
        this.kind = 5;
        this.fragment = newsfeedfragment2;
        this.knownCount = imin;
    }
}
