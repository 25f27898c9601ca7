/*
 * A Volley string request that falls back to its cached body when the network fails. On a
 * NetworkError with a cache entry present, the entry is parsed like a fresh response and handed to
 * the success listener. Any other error, or a network error with nothing cached, reaches the error
 * listener.
 */
package common;

import app.obbefen.news.Fragment_fa;

import com.android.volley.Cache;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

public class CachedStringRequest extends StringRequest {

    public CachedStringRequest(Fragment_fa fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super (method, url, listener, errorListener);
    }

    @Override
    public VolleyError parseNetworkError(VolleyError error) {
        return error;
    }

    @Override
    public void deliverResponse(String result) {
        super.deliverResponse(result);
    }

    // On a network failure the cached entry, if any, is delivered instead of the error
    @Override
    public void deliverError(VolleyError error) {
        // TimeoutError and ServerError are not NetworkError subclasses, so they are delivered as
        // errors even when a cache entry exists.
        if (error instanceof NetworkError) {
            Cache.Entry entry = this.getCacheEntry();
            if (entry != null) {
                NetworkResponse response = new NetworkResponse(entry.data, entry.responseHeaders);
                Response<String> parsed = this.parseNetworkResponse(response);
                // This sends the cached string to the listener passed to the constructor, and the
                // error listener is not called for this failure.
                super.deliverResponse(parsed.result);
                return;
            }
        }
        super.deliverError(error);
    }
}
