package app.news;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.ParseError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.news.ui.WeatherAdapter;
import app.news.ui.WeatherItem;
import common.NewsListener;

/**
 * Serves both as the swipe-to-refresh callback (onRefresh) and as the weather response listener
 * (onResponse) for WeatherFragment.
 */
public final class WeatherResponseHandler implements SwipeRefreshLayout.OnRefreshListener, Response.Listener {

    public final WeatherFragment fragment;


    @Override
    public void onRefresh() {
        WeatherFragment weatherFragment = this.fragment;
        weatherFragment.errorCard.setVisibility(View.GONE);

        weatherFragment.url = "https://news-api.example/api/news/get_weather_fa.php";

        RecyclerView recyclerView = weatherFragment.recyclerView;
        // items and adapter are replaced on every refresh, so onResponse appends rows to the new list only.
        weatherFragment.items = RecyclerUtils.setupRecycler(recyclerView, new LinearLayoutManager(weatherFragment.requireContext(), 1, false));
        weatherFragment.adapter = new WeatherAdapter(weatherFragment.requireActivity(), weatherFragment.items);

        // While loading is set, the new list is emptied and the adapter is told before the request
        // is made.
        if (weatherFragment.loading) {
            weatherFragment.items.clear();
            RecyclerView.Adapter currentAdapter = weatherFragment.adapter;
            if (currentAdapter != null) {
                currentAdapter.notifyDataSetChanged();
            }
        }

        weatherFragment.loadWeather();
        // Refreshing is turned off as soon as loadWeather returns, not when onResponse runs.
        weatherFragment.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onResponse(Object obj) {
        WeatherFragment weatherFragment = this.fragment;
        try {
            JSONArray jSONArray = new JSONArray((String) obj);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                weatherFragment.items.add(new WeatherItem(jSONObject.getInt("id"), jSONObject.getString("title"), jSONObject.getString("temp"), jSONObject.getString("max"), jSONObject.getString("min"), jSONObject.getString("symbol"), jSONObject.getString("timestamp")));
            }
            // The adapter is attached only after every row parses. On a JSONException the list is
            // emptied and the error card shows, as for a failed request.
            weatherFragment.recyclerView.setAdapter(weatherFragment.adapter);
            weatherFragment.progressBar.setVisibility(View.GONE);
            weatherFragment.recyclerView.setVisibility(View.VISIBLE);
            weatherFragment.errorCard.setVisibility(View.GONE);
            weatherFragment.updateLayoutManager();
        } catch (JSONException e) {
            e.printStackTrace();
            weatherFragment.items.clear();
            new NewsListener(weatherFragment).onErrorResponse(new ParseError(e));
        }
    }

    public WeatherResponseHandler(WeatherFragment weatherfragment, int i) {
        this.fragment = weatherfragment;
    }
}
