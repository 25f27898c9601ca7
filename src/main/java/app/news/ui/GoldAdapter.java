/*
 * Binds a list of Article rows into list_item_gold cards for a RecyclerView. Each card shows the
 * title, the price and a change value whose arrow and colour follow its sign. The adapter reads
 * items by position and never copies or edits the list, so callers must use the usual notify
 * methods after changing it.
 */
package app.news.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.obbefen.news.R;

import java.util.List;

public class GoldAdapter extends RecyclerView.Adapter<GoldAdapter.GoldViewHolder> {
    public final Context context;
    public final List<Article> items;

    public GoldAdapter(Context context, List<Article> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public GoldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(context).inflate(R.layout.list_item_gold, parent, false);
        return new GoldViewHolder(viewItem);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(GoldViewHolder holder, int position) {
        Article item = items.get(position);
        holder.titleView.setText(item.title);
        holder.priceView.setText(item.price);
        holder. numberView.setText(item.change);

        // If change is null, contains throws and the exception is swallowed, so the unformatted
        // text set just above and the holder's previous colour stay.
        try {
            // The minus test runs first, so "-0.00" counts as falling, not zero. Only the
            // two-character "- " is stripped, so "- 1.5" shows "1.5 ▼ " while "-1.5" shows "-1.5 ▼
            // ".
            if (item.change.contains("-")){
                holder. numberView.setText(item.change.replace("- ","")+" ▼ ");
                holder. numberView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            }else if (item.change.matches("[0.]+")){
                holder. numberView.setText("\u066a \u06f0 \u25c6 ");
                holder. numberView.setTextColor(context.getResources().getColor(R.color.dark));
            }else {
                holder. numberView.setText(item.change+" ▲ ");
                holder. numberView.setTextColor(context.getResources().getColor(R.color.colorAccentzz));
            }
        }catch (Exception ignored){};
    }

    public static class GoldViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView priceView;
        public TextView numberView;

        public GoldViewHolder(View itemView) {
            super(itemView);
            CardView cardView =  itemView.findViewById(R.id.card_click);
            titleView = itemView.findViewById(R.id.textTitle);
            ImageView imageView = itemView.findViewById(R.id.imageView);
            TextView timeView = itemView.findViewById(R.id.txttime);
            numberView = itemView.findViewById(R.id.textNumber);
            priceView = itemView.findViewById(R.id.text_price);

        }
    }
}
