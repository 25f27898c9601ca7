/*
 * Feeds a RecyclerView from a list of Feed entries: each new row inflates list_item_feed, and
 * binding shows the feed's name and hands the card's taps to an ItemActionListener built from this
 * adapter and that feed.
 */
package app.news.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.obbefen.news.R;

import java.util.List;

/**
 * The row of feeds on the main screen. A tap opens the feed's sheet through ItemActionListener.
 */
public class NewsScreenHost extends RecyclerView.Adapter<NewsScreenHost.FeedViewHolder> {
    public final Context context;
    public final List<Feed> items;

    public NewsScreenHost(Context context, List<Feed> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(context).inflate(R.layout.list_item_feed, parent, false);
        return new FeedViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        Feed feed = items.get(position);
        holder.nameView.setText(feed.name);
        // A fresh listener is set on every bind because holders are reused; without it a recycled
        // card would keep acting for the feed it showed before.
        holder.cardView.setOnClickListener(new ItemActionListener(this, feed));
    }

    public static class FeedViewHolder extends RecyclerView.ViewHolder {

        public CardView cardView;
        public TextView nameView;

        /**
         * Both views are found once per holder, so binding only sets text and the listener.
         */
        public FeedViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_feed);
            nameView = itemView.findViewById(R.id.txt_feed);
        }
    }
}
