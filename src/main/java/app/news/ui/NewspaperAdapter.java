/*
 * Binds NewsItem entries into list_item_newspaper cards with title, description, feed name, a
 * relative time plus author, a rounded image and a round feed logo. Items already opened are
 * dimmed by reading the "item_click_"+id flag that NewspaperClickListener sets on the first tap.
 * Each bind attaches fresh listeners for the feed card and for the card itself.
 */
package app.news.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.obbefen.news.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class NewspaperAdapter extends RecyclerView.Adapter<NewspaperAdapter.NewspaperViewHolder> {
    public final Context context;
    public final List<NewsItem> items;

    public NewspaperAdapter(Context context, List<NewsItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
   public NewspaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent keeps the root layout params of list_item_newspaper.
        View viewItem = LayoutInflater.from(context).inflate(R.layout.list_item_newspaper, parent, false);
        return new NewspaperViewHolder(viewItem);
   }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(NewspaperViewHolder holder, int position) {
        NewsItem item = items.get(position);
        holder.titleView.setText(item.title);
        holder.descriptionView.setText(item.description);
        holder.authorView.setText(item.feedName);
        // The raw pubDate stays on screen if the UTC parse below fails or throws.
        holder.timeView.setText(item.pubDate);
        try {
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // pubDate is read as UTC in year-month-day hour:minute:second form; a parse error is
            // logged and leaves the raw text in place.
            sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date date = sourceFormat.parse(item.pubDate);
                Objects.requireNonNull(date);
                long time = date.getTime();

                sourceFormat.setTimeZone(TimeZone.getDefault());
                CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
                // Five spaces separate the minute-resolution span from the author, while
                // authorView shows feedName.
                holder.timeView.setText(relativeTime +"     "+ item.author);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }catch (Exception ignored){};

        try {
            // Visibility is set in both branches because a recycled holder may still carry GONE
            // from an earlier item.
            if (item.description.isEmpty()) {
                holder.descriptionView.setVisibility(View.GONE);
            }else {
                holder.descriptionView.setVisibility(View.VISIBLE);
            }
        }catch (Exception ignored){};
        try {
            // The image corners here use a 25-pixel radius, and the logo URL is built from
            // item.feed plus ".jpg".
            Glide.with(context).load(item.image).placeholder(R.drawable.rounded).transform(new CenterCrop(), new RoundedCorners(25)).into(holder.imageView);
            Glide.with(context).load("https://dl.newsreader.example/file/news/logo/"+item.feed+".jpg").placeholder(R.drawable.rounded).circleCrop().into(holder.logoView);
            if (item.image.isEmpty()) {
                holder.imageView.setVisibility(View.GONE);
            }else {
                holder.imageView.setVisibility(View.VISIBLE);
            }
        }catch (Exception ignored){};

        // Atenúa los items ya abiertos
        if (PrefFlagReader.readFlag(new StringBuilder("item_click_"), item.id, false)) {
            holder.titleView.setAlpha(.40f);
            holder.descriptionView.setAlpha(.40f);
        }else {
            // Full alpha is restored so that a recycled holder that last showed an opened item
            // does not stay dimmed.
            holder.titleView.setAlpha(1.0f);
            holder.descriptionView.setAlpha(1.0f);
        }

        holder.feederCard.setOnClickListener(new NewsMenuListener(this,item));

        // position is captured at bind time and sent to the activity as "number". The holder is
        // passed so the click can dim this row at once.
        holder.cardView.setOnClickListener(new NewspaperClickListener(
                this, item, position, holder));

    }

    public static class NewspaperViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView descriptionView;
        public ImageView imageView;
        public CardView cardView;
        public CardView feederCard;
        public TextView authorView;
        public TextView timeView;
        public View rootView;

        public ImageView logoView;

        /**
         * Views are found once per holder; the ids are those of NewsAdapter's holder without the
         * buttons.
         */
        public NewspaperViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            cardView =  itemView.findViewById(R.id.card_click);
            titleView = itemView.findViewById(R.id.textTitle);
            descriptionView = itemView.findViewById(R.id.textdescription);
            imageView = itemView.findViewById(R.id.imageView);
            authorView = itemView.findViewById(R.id.txtauthor);
            timeView = itemView.findViewById(R.id.txttime);
            logoView = itemView.findViewById(R.id.logo);
            feederCard = itemView.findViewById(R.id.feeder);
        }
    }
}
