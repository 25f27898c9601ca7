/*
 * Feeds a RecyclerView from a list of WeatherItem rows: each new row inflates list_item_weather,
 * and binding fills four text views from one item. The values are strings, so no number is parsed,
 * rounded or converted on the way.
 */
package app.news.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.obbefen.news.R;

import java.util.List;

/**
 * Weather cards: place, temperature, highest and lowest, and the weather symbol as the server names it.
 */
public class WeatherAdapter extends RecyclerView.Adapter<WeatherAdapter.WeatherViewHolder> {
    public final Context context;
    public final List<WeatherItem> items;

    public WeatherAdapter(Context context, List<WeatherItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public WeatherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(context).inflate(R.layout.list_item_weather, parent, false);
        return new WeatherViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(WeatherViewHolder holder, int position) {
        WeatherItem item = items.get(position);
        holder.titleView.setText(item.title);
        // A degree sign is appended as text; a null temp would print as "null°" by Java string
        // concatenation.
        holder.tempView.setText(item.temp + "°");
        // Highest comes first: max "30" and min "18" give "30° / 18°".
        holder.maxMinView.setText(item.max + "° / " + item.min + "°");
        // The symbol is shown as the server's text, not mapped to an icon.
        holder.symbolView.setText(item.symbol);
    }

    public static class WeatherViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView tempView;
        public TextView maxMinView;
        public TextView symbolView;

        /**
         * All four views are looked up once per holder.
         */
        public WeatherViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_weather_title);
            tempView = itemView.findViewById(R.id.txt_weather_temp);
            maxMinView = itemView.findViewById(R.id.txt_weather_maxmin);
            symbolView = itemView.findViewById(R.id.txt_weather_symbol);
        }
    }
}
