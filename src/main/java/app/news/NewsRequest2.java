/*
 * Volley string request that NewsFeedFragment2 uses for next-page loads. The constructor forwards
 * method, URL and both listeners to StringRequest.
 */
package app.news;

public class NewsRequest2 extends com.android.volley.toolbox.StringRequest {
    public NewsRequest2(NewsFeedFragment2 fragment, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    // On a network error, the cached response is delivered when there is one.
    @Override
    public void deliverError(com.android.volley.VolleyError error) {
        if (error instanceof com.android.volley.NetworkError) {
            com.android.volley.Cache.Entry entry = getCacheEntry();
            if (entry != null) {
                // StringRequest's parser decodes the cached bytes using the charset named in the
                // cached headers.
                String cachedResponse = parseNetworkResponse(new com.android.volley.NetworkResponse(entry.data, entry.responseHeaders)).result;
                super.deliverResponse(cachedResponse);
                return;
            }
        }
        super.deliverError(error);
    }

    @Override
    public void deliverResponse(String s) {
        super.deliverResponse(s);
    }

    /**
     * Returns the error unchanged, so deliverError can still test it for NetworkError.
     */
    @Override
    public com.android.volley.VolleyError parseNetworkError(com.android.volley.VolleyError volleyError) {
        return volleyError;
    }
}
