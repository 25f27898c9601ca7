/*
 * Binds saved Bookmark items into list_item1 cards: title, description, feed name, a relative
 * publish time with author, a rounded article image and a round feed logo. Each bind attaches new
 * click listeners that capture the current item, so a recycled holder always acts on the item it
 * now shows. Favourite state is read from Prefs under "item_fav_"+id and drives the icon that
 * setFavoriteIcon picks.
 */
package app.news.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.obbefen.news.R;

import app.news2.Prefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    public final Context context;
    public final List<Bookmark> items;

    public NewsAdapter(Context context, List<Bookmark> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed as null, so the layout_ attributes on the root of list_item1 are
        // not turned into layout params here.
        View viewItem = LayoutInflater.from(context).inflate(R.layout.list_item1, null);
        return new NewsViewHolder(viewItem);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        Bookmark item = items.get(position);
        holder.titleView.setText(item.title);
        holder.descriptionView.setText(item.description);
        holder.authorView.setText(item.feedName);
        holder.timeView.setText(item.pubDate);

        try {
            // pubDate is parsed as a UTC time of the form year-month-day hour:minute:second. A
            // ParseException is logged, and a null result goes to the outer catch; in both cases
            // the raw pubDate set above stays.
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date date = sourceFormat.parse(item.pubDate);
                Objects.requireNonNull(date);
                long time = date.getTime();

                sourceFormat.setTimeZone(TimeZone.getDefault());
                // The span is measured from the current clock in whole minutes, so an item
                // published 90 seconds ago reads as one minute ago. Five spaces separate it from
                // the author, while authorView shows feedName.
                CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
                holder.timeView.setText(relativeTime +"     "+ item.author);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }catch (Exception ignored){};

        try {
            // Both branches set visibility because holders are recycled, so a description hidden
            // for an earlier item must be shown again for one that has text.
            if (item.description.isEmpty()) {
                holder.descriptionView.setVisibility(View.GONE);
            }else {
                holder.descriptionView.setVisibility(View.VISIBLE);
            }
        }catch (Exception ignored){};
        try {
            // The article image is centre-cropped and then given 35-pixel rounded corners, with
            // the rounded drawable shown as a placeholder while it loads.
            Glide.with(context).load(item.image).placeholder(R.drawable.rounded).transform(new CenterCrop(), new RoundedCorners(35)).into(holder.imageView);
            // The logo path comes from item.feed plus ".jpg". For example, feed "abc" loads
            // ".../logo/abc.jpg".
            Glide.with(context).load("https://dl.newsreader.example/file/news/logo/"+item.feed+".jpg").placeholder(R.drawable.rounded).circleCrop().into(holder.logoView);
            // An empty image URL collapses the image view so the card leaves no blank space.
            if (item.image.isEmpty()) {
                holder.imageView.setVisibility(View.GONE);
            }else {
                holder.imageView.setVisibility(View.VISIBLE);
            }
        }catch (Exception ignored){};
        // A new listener on each bind ties the feeder card to this position's Bookmark; keeping an
        // older one would open the feed of the item the holder showed before.
        holder.feederCard.setOnClickListener(new ItemActionListener(this,item));

        // A missing key reads as false, so items never marked show the outlined icon.
        Boolean fav = Prefs.getBoolean("item_fav_"+item.id,false);
        setFavoriteIcon(context, holder.favButton, fav);

        holder.cardView.setOnClickListener(new EventClickListener(this, item, holder, 0));

        holder.shareButton.setOnClickListener(new ShareListener(this, item));

        holder.favButton.setOnClickListener(new EventClickListener(this, item, holder, 1));

        holder.moreButton.setOnClickListener(new MoreMenuListener(this, item));

        holder.favButton.setVisibility(View.GONE);

    }

    /**
     * Picks the filled heart with colorAccent when fav is true, otherwise the outline with dark.
     * fav is unboxed, so it must not be null. MULTIPLY mode tints the icon's pixels by the colour
     * rather than replacing them.
     */
    public final void setFavoriteIcon(Context context, ImageView favButton, Boolean fav) {
        int colorResource;
        if (fav) {
            favButton.setImageResource(R.drawable.ic_baseline_favorite_24);
            colorResource = R.color.colorAccent;
        } else {
            favButton.setImageResource(R.drawable.ic_baseline_favorite_border_24);
            colorResource = R.color.dark;
        }
        favButton.setColorFilter(ContextCompat.getColor(context, colorResource), PorterDuff.Mode.MULTIPLY);
    }

    public static class NewsViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView descriptionView;
        public ImageView imageView;
        public CardView cardView;
        public CardView feederCard;
        public ImageView shareButton;
        public ImageView favButton;
        public ImageView moreButton;
        public TextView authorView;
        public TextView timeView;
        public View rootView;

        public ImageView logoView;

        /**
         * Each view is looked up once when the holder is created and then reused across binds;
         * rootView keeps the whole inflated item.
         */
        public NewsViewHolder(View itemView) {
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
            shareButton = itemView.findViewById(R.id.share);
            favButton = itemView.findViewById(R.id.fav);
            moreButton = itemView.findViewById(R.id.more);
        }
    }
}
