package app.news;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.NetworkError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

// On a network error, falls back to the cached response when there is one.
public class NewsRequest extends StringRequest {


    /**
     * The fragment argument is not stored. Only the method, url and listeners reach StringRequest.
     */
    public NewsRequest(NewsFeedFragment t,int method, String url, Response.Listener responseListener, Response.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
    }
    @Override
    public void deliverError(VolleyError error) {
        // Only a NetworkError with a cache entry becomes a success. Every other case reaches the
        // error listener.
        if(error instanceof NetworkError) {
            Cache.Entry entry = this.getCacheEntry();
            if (entry != null) {
                NetworkResponse cached = new NetworkResponse(entry.data, entry.responseHeaders);
                String data = parseNetworkResponse(cached).result;
                super.deliverResponse(data);
            } else {super.deliverError(error);}
        } else {super.deliverError(error);}
    }
    @Override
    public void deliverResponse(String response) {
        super.deliverResponse(response);
    }
    @Override
    public VolleyError parseNetworkError(VolleyError error) {
        // Kept as is so the NetworkError type survives to deliverError.
        return error;
    }
}
