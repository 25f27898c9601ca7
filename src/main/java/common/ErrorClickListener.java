/*
 * Packs twelve unrelated callbacks into one class. Each constructor stores its argument in target
 * and fixes a kind code, and each interface method casts target back to the type that code
 * implies. The Volley callbacks update news fragments: they fill a list or show the error card.
 * The tab strategy labels tabs from a title array. a(), b() and d() do background work: an HTTP
 * POST of a gzipped JSON batch, walks over database cursor rows, and handing over a provided
 * component. Only a(), d() and onErrorResponse switch on kind, so an instance works only with the
 * callback that matches its constructor argument.
 */
package common;

import android.app.Activity;
import android.database.Cursor;
import android.util.Log;
import android.view.View;

import app.obbefen.news.Fragment_fa;

import com.google.android.material.tabs.TabLayout;

import e4.s_2;

import f4.r_2;

import app.news.NewsFeedFragment;
import app.news.NewsFeedFragment2;
import app.news.NewsFragment;
import app.news.CategoryNewsFragment;
import app.news.FeedRefreshListener;

import app.news.ui.NewsItem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import com.android.volley.Response;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;

import m4.o_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorClickListener implements Response.ErrorListener, com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy, Response.Listener,
        n4.b_2.a_2, o_2.b_2, g9.a_2.a_3 {
    // Selects which callback body runs
    public final int kind;
    /**
     * The single constructor argument, held as Object. Every method casts it, so an instance used
     * with the wrong callback fails with ClassCastException at that cast.
     */
    public final Object target;

    /**
     * Dispatches on kind. Kind 6 sends one request over HTTP and returns a d4.b_2.b_3 holding the
     * status, a redirect URL and a wait value. Kind 10 and the default walk a Cursor and return
     * null. Any Throwable, checked or not, leaves through rethrow unchanged.
     */
    @Override
    public final Object a(Object obj) {
        try {
            switch (this.kind) {
                case 6: {
                    d4.b_2 backend = (d4.b_2) this.target;
                    d4.b_2.a_2 request = (d4.b_2.a_2) obj;
                    Objects.requireNonNull(backend);
                    e.e_2.b("CctTransportBackend", "Making request to: %s", request.a);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) request.a.openConnection();
                    // The connect timeout is fixed at 30000 ms (30 s), while the read timeout
                    // comes from backend.g, so the two limits are set independently.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(backend.g);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed automatically. A 301, 302 or 307 is handed back
                    // to the caller below together with its Location header.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.0"));
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.c;
                    // The API key header is sent only when request.c is non-null; a null key
                    // leaves the header off entirely.
                    if (apiKey != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    try {
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        try {
                            // The body goes out gzip-compressed, matching the Content-Encoding
                            // header set above. The writer chain runs from text to the gzip stream
                            // to the connection stream.
                            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
                            try {
                                e4.o_2 batchedRequest = request.b;
                                ((b9.d_2) backend.a).a(batchedRequest,
                                        new BufferedWriter(new OutputStreamWriter(gzipOutputStream)));
                            } catch (Throwable throwable) {
                                try {
                                    gzipOutputStream.close();
                                } catch (Throwable suppressed) {
                                    throwable.addSuppressed(suppressed);
                                }
                                throw throwable;
                            }
                            // Closing the gzip stream finishes the compressed data and writes its
                            // trailer, so it runs before the outer stream is closed. On failure,
                            // the nested catches close both streams and attach any close errors to
                            // the first throwable as suppressed.
                            gzipOutputStream.close();
                        } catch (Throwable throwable) {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Throwable suppressed) {
                                    throwable.addSuppressed(suppressed);
                                }
                            }
                            throw throwable;
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (ConnectException | UnknownHostException ex) {
                        // A refused connection or an unknown host is turned into a status of 500
                        // instead of being thrown, with no URL and zero wait.
                        e.e_2.d("CctTransportBackend", "Couldn't open connection, returning with 500", ex);
                        return new d4.b_2.b_3(500, null, 0L);
                    } catch (z8.c_2 | IOException ex) {
                        // An encoding failure or any other I/O failure while writing the body is
                        // turned into a status of 400, again with no URL and zero wait.
                        e.e_2.d("CctTransportBackend", "Couldn't encode request, returning with 400", ex);
                        return new d4.b_2.b_3(400, null, 0L);
                    }
                    // Failures from here on are not mapped to a status and propagate out of a()
                    // through rethrow. An example is an IOException while reading the status.
                    int responseCode = httpURLConnection.getResponseCode();
                    e.e_2.f("CctTransportBackend", "Status Code: " + responseCode);
                    e.e_2.f("CctTransportBackend", "Content-Type: " + httpURLConnection.getHeaderField("Content-Type"));
                    e.e_2.f("CctTransportBackend", "Content-Encoding: " + httpURLConnection.getHeaderField("Content-Encoding"));
                    // Only 200 reads the body. For example, status 302 returns (302, URL from
                    // Location, 0), and status 503 returns (503, null, 0).
                    if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                        if (responseCode != 200) {
                            return new d4.b_2.b_3(responseCode, null, 0L);
                        }
                        InputStream inputStream = httpURLConnection.getInputStream();
                        try {
                            // The response is unzipped only when the server labels it gzip;
                            // otherwise the raw stream is read as is.
                            if ("gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))) {
                                inputStream = new GZIPInputStream(inputStream);
                            }
                            // The reader goes to s_2.a, and its result is cast to e4.m_2. That
                            // object's a field fills the third slot of the returned b_3, which
                            // every non-200 path sets to 0.
                            long nextRequestWaitMillis = ((e4.m_2) s_2.a(new BufferedReader(new InputStreamReader(inputStream)))).a;
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            return new d4.b_2.b_3(responseCode, null, nextRequestWaitMillis);
                        } catch (Throwable throwable) {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (Throwable suppressed) {
                                    throwable.addSuppressed(suppressed);
                                }
                            }
                            throw throwable;
                        }
                    } else {
                        String headerField = httpURLConnection.getHeaderField("Location");
                        return new d4.b_2.b_3(responseCode, new URL(headerField), 0L);
                    }
                }
                case 10: {
                    // Kind 10 passes each row's int column 0 and string column 1 to store.a with
                    // MESSAGE_TOO_OLD. An empty cursor makes no calls, and the cursor is not
                    // closed here.
                    o_2 store = (o_2) this.target;
                    Cursor cursor = (Cursor) obj;
                    Objects.requireNonNull(store);
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(0);
                        store.a(id, j4.c_2.a_2.MESSAGE_TOO_OLD, cursor.getString(1));
                    }
                    return null;
                }
                default: {
                    // Reached with kind 11. It groups rows into the target map by the long in
                    // column 0 and creates the Set for an id the first time that id appears. For
                    // example, rows (5,"x","y") and (5,"p","q") leave key 5 mapped to a set that
                    // has received two o_2.c_2 entries.
                    Map map = (Map) this.target;
                    Cursor cursor = (Cursor) obj;
                    while (cursor.moveToNext()) {
                        long eventId = cursor.getLong(0);
                        Set set = (Set) map.get(Long.valueOf(eventId));
                        if (set == null) {
                            set = new HashSet();
                            map.put(Long.valueOf(eventId), set);
                        }
                        set.add(new o_2.c_2(cursor.getString(1), cursor.getString(2), null));
                    }
                    return null;
                }
            }
        } catch (Throwable throwable) {
            // Rethrows whatever the cases above raised, including a checked IOException, as the
            // same object.
            throw rethrow(throwable);
        }
    }

    /**
     * Stores provider.get(), cast to k8.a_2, into target's b by calling set. When the tag allows
     * debug level (3 is Log.DEBUG), it logs first. There is no kind check, so target must be the
     * k8.b_2 from the matching constructor.
     */
    @Override
    public final void b(g9.b_2 provider) {
        k8.b_2 crashlyticsNative = (k8.b_2) this.target;
        Objects.requireNonNull(crashlyticsNative);
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        crashlyticsNative.b.set((k8.a_2) provider.get());
    }

    @Override // Response.Listener
    public final void onResponse(Object response) {
        // There is no kind check here: the response is always parsed for a CategoryNewsFragment
        // target.
        CategoryNewsFragment searchFragment = (CategoryNewsFragment) this.target;
        String str = (String) response;
        Objects.requireNonNull(searchFragment);
        try {
            // Items are appended to the existing list, which is not cleared first. A missing key
            // or wrong type throws JSONException: the list is emptied again and the error card
            // shows, as for a failed request.
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                searchFragment.items.add(new NewsItem(jsonObject.getInt("id"), jsonObject.getString("title"), jsonObject.getString("author"), jsonObject.getString("link"), jsonObject.getString("category"), jsonObject.getString("description"), jsonObject.getString("image"), jsonObject.getString("feed"), jsonObject.getString("feedname"), jsonObject.getString("cat"), jsonObject.getString("pubDate"), jsonObject.getInt("block"), jsonObject.getInt("view"), jsonObject.getInt("fav")));
            }
            // The view switch happens only after every element has parsed. When it does, the
            // progress bar hides, the list shows, the error card hides and the layout manager is
            // set up.
            searchFragment.recyclerView.setAdapter(searchFragment.adapter);
            searchFragment.progressBar.setVisibility(View.GONE);
            searchFragment.recyclerView.setVisibility(View.VISIBLE);
            searchFragment.errorCard.setVisibility(View.GONE);
            searchFragment.setupLayoutManager();
        } catch (JSONException ex) {
            ex.printStackTrace();
            searchFragment.items.clear();
            // The failure is handed to the error callback of a FeedRefreshListener built with code
            // 2 on the same fragment, with the JSONException wrapped in Volley's ParseError.
            new FeedRefreshListener(searchFragment, 2).onErrorResponse(new ParseError(ex));
        }
    }

    /**
     * Kind 7 returns target's e(). The default, reached with kind 8, calls
     * initializer.c.b(context, 1) once for each r_2 from initializer.b.g() and returns null; an
     * empty collection makes no calls.
     */
    @Override
    public final Object d() {
        switch (this.kind) {
            case 7:
                return ((m4.c_2) this.target).e();
            default: {
                l4.l_2 initializer = (l4.l_2) this.target;
                for (r_2 transportContext : initializer.b.g()) {
                    initializer.c.b(transportContext, 1);
                }
                return null;
            }
        }
    }

    /**
     * Sets the tab text to the array entry at the tab's position, so the array needs at least as
     * many entries as there are tabs. A position past its end throws
     * ArrayIndexOutOfBoundsException. kind is ignored.
     */
    @Override // TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        String[] titles = (String[]) this.target;
        tab.setText(titles[position]);
    }

    /**
     * The VolleyError itself is never read; each branch only resets the target's views, and only
     * while the hosting activity is not finishing.
     */
    @Override // Response.ErrorListener
    public final void onErrorResponse(VolleyError error) {
        switch (this.kind) {
            case 0: {
                // Kind 0 hides the shimmer and the list and stops the shimmer, but shows no error
                // view and clears no loading flag.
                Fragment_fa fragment_fa = (Fragment_fa) this.target;
                Activity activity = fragment_fa.hostActivity;
                if (activity != null && !activity.isFinishing()) {
                    fragment_fa.shimmerLayout.setVisibility(View.GONE);
                    fragment_fa.recyclerView.setVisibility(View.GONE);
                    fragment_fa.shimmerLayout.stopShimmer();
                }
                return;
            }
            case 2: {
                NewsFeedFragment newsFeedFragment = (NewsFeedFragment) this.target;
                // The activity field is null-checked first, then requireContext() is cast to Activity. The
                // other branches cast without a null check.
                if (newsFeedFragment.activity != null && !((Activity) newsFeedFragment.requireContext()).isFinishing()) {
                    newsFeedFragment.loadingBar.setVisibility(View.GONE);
                    newsFeedFragment.errorCard.setVisibility(View.VISIBLE);
                    newsFeedFragment.loading = Boolean.FALSE;
                }
                return;
            }
            case 4: {
                NewsFragment newsFragment = (NewsFragment) this.target;
                // requireContext() throws IllegalStateException when the fragment is detached, and
                // the cast requires the context to be an Activity.
                if (!((Activity) newsFragment.requireContext()).isFinishing()) {
                    newsFragment.mainProgress.setVisibility(View.GONE);
                    newsFragment.errorView.setVisibility(View.VISIBLE);
                    newsFragment.loading = Boolean.FALSE;
                }
                return;
            }
            default: {
                // Reached with kind 5. It takes the same steps as kind 2 on a NewsFeedFragment2,
                // but without the null check on an activity field.
                NewsFeedFragment2 newsFeedFragment2 = (NewsFeedFragment2) this.target;
                if (!((Activity) newsFeedFragment2.requireContext()).isFinishing()) {
                    newsFeedFragment2.loadingBar.setVisibility(View.GONE);
                    newsFeedFragment2.errorCard.setVisibility(View.VISIBLE);
                    newsFeedFragment2.loading = Boolean.FALSE;
                }
                return;
            }
        }
    }

    /**
     * The kind codes set by the constructors are 0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 11 and 12. The
     * switches name only 0, 2, 4, 6, 7 and 10 and leave the other codes to their default branches.
     */
    public ErrorClickListener(Fragment_fa fragment) {
        this.kind = 0;
        this.target = fragment;
    }

    public ErrorClickListener(d4.b_2 backend) {
        this.kind = 6;
        this.target = backend;
    }

    public ErrorClickListener(NewsFragment fragment) {
        this.kind = 4;
        this.target = fragment;
    }

    public ErrorClickListener(NewsFeedFragment fragment) {
        this.kind = 2;
        this.target = fragment;
    }

    public ErrorClickListener(NewsFeedFragment2 fragment) {
        this.kind = 5;
        this.target = fragment;
    }

    public ErrorClickListener(CategoryNewsFragment fragment) {
        this.kind = 3;
        this.target = fragment;
    }

    public ErrorClickListener(Map map) {
        this.kind = 11;
        this.target = map;
    }

    public ErrorClickListener(k8.b_2 crashlyticsNative) {
        this.kind = 12;
        this.target = crashlyticsNative;
    }

    public ErrorClickListener(l4.l_2 initializer) {
        this.kind = 8;
        this.target = initializer;
    }

    public ErrorClickListener(m4.c_2 source) {
        this.kind = 7;
        this.target = source;
    }

    public ErrorClickListener(o_2 store) {
        this.kind = 10;
        this.target = store;
    }

    public ErrorClickListener(String[] titles) {
        this.kind = 1;
        this.target = titles;
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so this cast checks nothing at run time and the original throwable is
        // thrown as is. The RuntimeException return type is never produced; it only lets callers
        // write throw rethrow(t).
        throw (T) thrown;
    }
}
