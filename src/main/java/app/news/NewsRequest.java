package app.news;

import app.net.Cache;
import app.net.HttpHeaders;
import app.net.Network;
import app.net.NetworkError;
import app.net.VolleyError;
import app.net.request.ApiRequest;

// On a network error, falls back to the cached response when there is one.
public class NewsRequest extends ApiRequest {


    /**
     * The fragment argument is not stored. Only the method, url and listeners reach ApiRequest.
     */
    public NewsRequest(NewsFeedFragment t,int method, String url, Network.Listener responseListener, Network.ErrorListener errorListener) {
        super(method, url, responseListener, errorListener);
    }
    @Override
    public void deliverError(VolleyError error) {
        // Only a NetworkError with a cache entry becomes a success. Every other case reaches the
        // error listener.
        if(error instanceof NetworkError) {
            Cache.Entry entry = this.cacheEntry;
            if (entry != null) {
                HttpHeaders headers = new HttpHeaders(entry.data, entry.headers);
                String data = (String) parseResponse(headers).result;
                super.deliverResponse(data);
            } else {super.deliverError(error);}
        } else {super.deliverError(error);}
    }
    @Override
    public void deliverResponse(String nxt) {
        super.deliverResponse(nxt);
    }
    @Override
    public VolleyError parseNetworkError(VolleyError error) {
        // Kept as is so the NetworkError type survives to deliverError.
        return error;
    }
}
