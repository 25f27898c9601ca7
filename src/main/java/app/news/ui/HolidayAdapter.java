/*
 * Shows a list of EventItem titles in a RecyclerView, each inflated from list_holydays with a
 * bullet in front; only the title TextView is bound.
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

public class HolidayAdapter extends RecyclerView.Adapter<HolidayAdapter.HolidayViewHolder> {
    public final Context context;
    public final List<EventItem> items;

    public HolidayAdapter(Context context, List<EventItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public HolidayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(context).inflate(R.layout.list_holydays,parent,false);
        return new HolidayViewHolder(viewItem);
    }

    @Override

    public void onBindViewHolder(HolidayViewHolder holder, int position) {
        EventItem item = items.get(position);
        // The bullet and two spaces are added at bind time, so the titles held in items stay
        // unprefixed.
        holder.titleView.setText("●  "+item.title);
    }

    public static class HolidayViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        /**
         * The TextView is looked up once per holder and reused for every item the holder is later
         * bound to.
         */
        public HolidayViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }
    }
}
