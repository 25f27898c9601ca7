/*
 * Feeds a RecyclerView from a list of EventItem2 rows: the row count is the list size, each new
 * row inflates list_item_event, and binding writes only the title. The list is kept by reference,
 * not copied, so callers change it and notify the adapter themselves.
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
 * The events of one source for a day, one title per row.
 */
public class EventRecordAdapter extends RecyclerView.Adapter<EventRecordAdapter.EventViewHolder> {
    public final Context context;
    public final List<EventItem2> items;

    public EventRecordAdapter(Context context, List<EventItem2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(context).inflate(R.layout.list_item_event, parent, false);
        return new EventViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        // Only title is shown; type, content, more, month and day are not used here.
        EventItem2 item = items.get(position);
        // Each title is prefixed with a bullet and two spaces, as in HolidayAdapter.
        holder.titleView.setText("●  " + item.title);
    }

    public static class EventViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public EventViewHolder(View itemView) {
            super(itemView);
            // The title view is found once per holder, so rebinding skips the lookup.
            titleView = itemView.findViewById(R.id.txt_event_title);
        }
    }
}
