package common;

import app.obbefen.news.Fragment_fa;

import network.Cache;
import network.NetworkError;
import network.NetworkResponse;
import network.Response;
import network.VolleyError;

import requests.ApiRequest;

public class CachedStringRequest extends ApiRequest {

    /**
     * The fragment argument is neither stored nor passed to the parent.
     */
    public CachedStringRequest(Fragment_fa fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super (method, url, listener, errorListener);
    }

    @Override
    public VolleyError processError(VolleyError error) {
        return error;
    }

    @Override
    public void deliverResult(String result) {
        super.deliverResult(result);
    }

    // On a network failure the cached entry, if any, is delivered instead of the error
    @Override
    public void handleError(VolleyError error) {
        // Any other error type, or a network failure with no cached entry, takes the normal error
        // path.
        if (error instanceof NetworkError) {
            Cache.CacheEntry entry = this.cacheEntry;
            if (entry != null) {
                // Rebuilds a response from the cached bytes and headers so the usual parser
                // produces the result.
                NetworkResponse response = new NetworkResponse(entry.data, entry.headers);
                Response<String> parsed = this.parseResponse(response);
                super.deliverResult(parsed.result);
                return;
            }
        }
        super.handleError(error);
    }
}
