/*
 * Packs several unrelated callbacks into one class, keyed by a kind code that each constructor
 * fixes, with the callback's subject kept as an Object target. The Volley success callbacks parse
 * a JSON array into a fragment's list and then swap the loading view for the list. On a parse
 * failure they clear the list and pass a ParseError to a separate error listener. The error
 * callbacks end the loading state of a notification activity or a weather fragment. m(), a(), b()
 * and d() handle a report task's result, a latch countdown, cursor rows and forwarded calls; only
 * onResponse, onErrorResponse and m() switch on kind.
 */
package common;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.obbefen.news.Fragment_fa;
import app.obbefen.news.NotifActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.news.NewsFragment2;
import app.news.NewsFragment3;
import app.news.EventsRefreshListener;
import app.news.NewsRefreshListener2;
import app.news.WeatherFragment;

import app.news.ui.Feed;
import app.news.ui.NewsItem;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import com.android.volley.Response;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;

import m4.o_2;

import n8.k0_2;
import n8.n0_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsListener implements Response.Listener, Response.ErrorListener, n4.b_2.a_2, o_2.b_2, l8.a_2, t6.a_2 {
    // Selects which callback body runs
    public final int kind;
    public final Object target;

    /**
     * There is no kind check. Each cursor row's int column 0 and string column 1 go to store.a
     * with MAX_RETRIES_REACHED, and null is returned; an empty cursor makes no calls.
     */
    @Override
    public final Object a(Object obj) {
        o_2 store = (o_2) this.target;
        Cursor cursor = (Cursor) obj;
        Objects.requireNonNull(store);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            store.a(id, j4.c_2.a_2.MAX_RETRIES_REACHED, cursor.getString(1));
        }
        return null;
    }

    /**
     * Forwards both arguments unchanged to target.b.b, with no kind check.
     */
    @Override // l8.a_2
    public final void b(String str, Bundle bundle) {
        ((j8.b_2) this.target).b.b(str, bundle);
    }

    @Override // Response.Listener
    public final void onResponse(Object response) {
        switch (this.kind) {
            // Kind 0 builds Feed objects from five fields (id, title, feed, block, fav) into
            // newsItems rather than full news items.
            case 0: {
                Fragment_fa fragment_fa = (Fragment_fa) this.target;
                String str = (String) response;
                Objects.requireNonNull(fragment_fa);
                try {
                    JSONArray jsonArray = new JSONArray(str);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        fragment_fa.newsItems.add(new Feed(jsonObject.getInt("id"), jsonObject.getString("title"), jsonObject.getString("feed"), jsonObject.getInt("block"), jsonObject.getInt("fav")));
                    }
                    // Items are appended even when the activity is gone or finishing; only the
                    // view updates and the animation are skipped then.
                    Activity activity = fragment_fa.hostActivity;
                    if (activity != null && !activity.isFinishing()) {
                        fragment_fa.recyclerView.setAdapter(fragment_fa.newsAdapter);
                        // The shimmer is set to INVISIBLE, keeping its layout space, whereas
                        // the error path in ErrorClickListener sets it GONE.
                        fragment_fa.shimmerLayout.setVisibility(View.INVISIBLE);
                        fragment_fa.recyclerView.setVisibility(View.VISIBLE);
                        fragment_fa.shimmerLayout.stopShimmer();
                        Techniques techniques = Techniques.SlideInLeft;
                        // Once the list becomes visible, it slides in from the left over 300 ms.
                        YoYo.with(techniques).duration(300L).playOn(fragment_fa.recyclerView);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    fragment_fa.newsItems.clear();
                    // A fresh ErrorClickListener in kind 0 handles the failure, so the shimmer and
                    // list are hidden only while the activity is still live.
                    new ErrorClickListener(fragment_fa).onErrorResponse(new ParseError(ex));
                }
                return;
            }
            case 2: {
                // Kind 2 appends full NewsItem objects, and items already in the list stay ahead
                // of them.
                NewsFragment3 newsFragment3 = (NewsFragment3) this.target;
                String str = (String) response;
                Objects.requireNonNull(newsFragment3);
                try {
                    JSONArray jsonArray = new JSONArray(str);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        newsFragment3.items.add(new NewsItem(jsonObject.getInt("id"), jsonObject.getString("title"), jsonObject.getString("author"), jsonObject.getString("link"), jsonObject.getString("category"), jsonObject.getString("description"), jsonObject.getString("image"), jsonObject.getString("feed"), jsonObject.getString("feedname"), jsonObject.getString("cat"), jsonObject.getString("pubDate"), jsonObject.getInt("block"), jsonObject.getInt("view"), jsonObject.getInt("fav")));
                    }
                    newsFragment3.recyclerView.setAdapter(newsFragment3.adapter);
                    newsFragment3.progressBar.setVisibility(View.GONE);
                    newsFragment3.recyclerView.setVisibility(View.VISIBLE);
                    newsFragment3.errorCard.setVisibility(View.GONE);
                    newsFragment3.setupLayoutManager();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    newsFragment3.items.clear();
                    // The failure goes to the error callback of a NewsRefreshListener2 built with
                    // code 2, wrapped as Volley's ParseError.
                    new NewsRefreshListener2(newsFragment3, 2).onErrorResponse(new ParseError(ex));
                }
                return;
            }
            default: {
                // Reached with kind 3. Parsing matches kind 2, but the layout is set through
                // setLayoutManagerByOrientation and failures go to an EventsRefreshListener with
                // code 2.
                NewsFragment2 newsFragment2 = (NewsFragment2) this.target;
                String str = (String) response;
                Objects.requireNonNull(newsFragment2);
                try {
                    JSONArray jsonArray = new JSONArray(str);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        newsFragment2.items.add(new NewsItem(jsonObject.getInt("id"), jsonObject.getString("title"), jsonObject.getString("author"), jsonObject.getString("link"), jsonObject.getString("category"), jsonObject.getString("description"), jsonObject.getString("image"), jsonObject.getString("feed"), jsonObject.getString("feedname"), jsonObject.getString("cat"), jsonObject.getString("pubDate"), jsonObject.getInt("block"), jsonObject.getInt("view"), jsonObject.getInt("fav")));
                    }
                    newsFragment2.recyclerView.setAdapter(newsFragment2.adapter);
                    newsFragment2.progressBar.setVisibility(View.GONE);
                    newsFragment2.recyclerView.setVisibility(View.VISIBLE);
                    newsFragment2.errorCard.setVisibility(View.GONE);
                    newsFragment2.setLayoutManagerByOrientation();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    newsFragment2.items.clear();
                    new EventsRefreshListener(newsFragment2, 2).onErrorResponse(new ParseError(ex));
                }
                return;
            }
        }
    }

    @Override // Response.ErrorListener
    public final void onErrorResponse(VolleyError error) {
        switch (this.kind) {
            case 1: {
                NotifActivity notifActivity = (NotifActivity) this.target;
                // The target is itself the activity, so its own isFinishing() guards the view
                // changes.
                if (!notifActivity.isFinishing()) {
                    notifActivity.progressBar.setVisibility(View.GONE);
                    notifActivity.errorView.setVisibility(View.VISIBLE);
                    notifActivity.loading = Boolean.FALSE;
                }
                return;
            }
            default: {
                // Reached with kind 4. requireContext() throws IllegalStateException if the
                // fragment is detached.
                WeatherFragment weatherFragment = (WeatherFragment) this.target;
                if (!((Activity) weatherFragment.requireContext()).isFinishing()) {
                    weatherFragment.progressBar.setVisibility(View.GONE);
                    weatherFragment.errorCard.setVisibility(View.VISIBLE);
                    weatherFragment.loading = Boolean.FALSE;
                }
                return;
            }
        }
    }

    /**
     * Kind 9 checks task.n(). When it is true, the value of task.j() is cast to n8.z_2 and logged,
     * and the file from its b() is deleted. True is returned whether or not the delete succeeds;
     * only the log line differs. Otherwise a warning carrying task.i() is logged and false is
     * returned.
     */
    @Override
    public final Object m(t6.i_2 task) {
        switch (this.kind) {
            case 9: {
                Objects.requireNonNull((k0_2) this.target);
                if (task.n()) {
                    n8.z_2 report = (n8.z_2) task.j();
                    k8.d_2 logger = k8.d_2.a;
                    logger.b("Crashlytics report successfully enqueued to DataTransport: " + report.c());
                    File file = report.b();
                    if (file.delete()) {
                        logger.b("Deleted report file: " + file.getPath());
                        return true;
                    }
                    logger.e("Crashlytics could not delete report file: " + file.getPath());
                    return true;
                }
                Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.i());
                return false;
            }
            default: {
                // Reached with kind 10. Each call counts the latch down once and returns null, so
                // a latch of count 1 releases its waiters on the first call.
                CountDownLatch countDownLatch = (CountDownLatch) this.target;
                ExecutorService executorService = n0_2.a;
                countDownLatch.countDown();
                return null;
            }
        }
    }

    /**
     * The kind set here must match the switch cases in onResponse(), onErrorResponse() and m().
     */
    public NewsListener(Fragment_fa fragment) {
        this.kind = 0;
        this.target = fragment;
    }

    public NewsListener(NotifActivity activity) {
        this.kind = 1;
        this.target = activity;
    }

    public NewsListener(NewsFragment2 fragment) {
        this.kind = 3;
        this.target = fragment;
    }

    public NewsListener(WeatherFragment fragment) {
        this.kind = 4;
        this.target = fragment;
    }

    public NewsListener(NewsFragment3 fragment) {
        this.kind = 2;
        this.target = fragment;
    }

    public NewsListener(j8.b_2 eventLogger) {
        this.kind = 8;
        this.target = eventLogger;
    }

    public NewsListener(CountDownLatch countDownLatch) {
        this.kind = 10;
        this.target = countDownLatch;
    }

    /**
     * Kind 5 is served only by d(), which casts target to m4.d_2 without checking kind.
     */
    public NewsListener(m4.d_2 source) {
        this.kind = 5;
        this.target = source;
    }

    public NewsListener(k0_2 reporter) {
        this.kind = 9;
        this.target = reporter;
    }

    /**
     * Returns target's b() result directly.
     */
    @Override
    public final Object d() {
        return ((m4.d_2) this.target).b();
    }
}
