/*
 * Binds a list of NewsItem rows to a RecyclerView and mixes native ads into chosen rows.
 * getItemViewType marks ad positions with type 1 and gives other rows a type from position modulo
 * 5. onCreateViewHolder turns the type into one of two layouts, or always the compact one when
 * compactLayout is set. onBindViewHolder fills every row with the item's text, images and read
 * state, and for type 1 rows first places an ad from the shared ads list into the holder's
 * container. Taps go to ItemClickListener and the other listeners created here, which call back
 * into updateFavIcon.
 */
package app.news.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.obbefen.news.MainActivity;
import app.obbefen.news.R;

import app.news2.NativeAdViewFactory;
import app.news2.Prefs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder casts each holder to NewsViewHolder;
 * onCreateViewHolder only ever returns that type.
 */
public class NewsListAdapter extends RecyclerView.Adapter {
    public final List<NewsItem> items;
    /**
     * When true, every row uses the list_item0 layout whatever its view type.
     */
    public boolean compactLayout = false;


    /**
     * Returns 1 for position 10 and for every multiple of 20 from 20 to 980, and position % 5 * 2
     * otherwise, so other rows get 0, 2, 4, 6 or 8. For example, position 40 gives 1, position 35
     * gives 0 and position 37 gives 4. Positions past 980 never get type 1.
     */
    @Override
    public int getItemViewType(int position){


        // The switch counts a match into adPosition, so any nonzero value means the position is an
        // ad slot.
        int adPosition = 0;


        switch (position) {
            case 10:
            case 20:
            case 40:
            case 60:
            case 80:
            case 100:
            case 120:
            case 140:
            case 160:
            case 180:
            case 200:
            case 220:
            case 240:
            case 260:
            case 280:
            case 300:
            case 320:
            case 340:
            case 360:
            case 380:
            case 400:
            case 420:
            case 440:
            case 460:
            case 480:
            case 500:
            case 520:
            case 540:
            case 560:
            case 580:
            case 600:
            case 620:
            case 640:
            case 660:
            case 680:
            case 700:
            case 720:
            case 740:
            case 760:
            case 780:
            case 800:
            case 820:
            case 840:
            case 860:
            case 880:
            case 900:
            case 920:
            case 940:
            case 960:
            case 980:
                ++adPosition;
        }

        if(adPosition!=0){
            return 1;
        }
        else{
            return position % 5 * 2;
        }
    }




    /**
     * The constructor sets this to MainActivity.nativeAds, so it refers to that same list object
     * rather than a copy; binding checks it for null before use.
     */
    public List<NativeAd> ads = new ArrayList<>();
    public final Context context;

    public NewsListAdapter(Context context, List<NewsItem> items, boolean compactLayout) {
        ads = MainActivity.nativeAds;

        this.context = context;
        this.items = items;
        this.compactLayout = compactLayout;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inflates list_item1, list_item2 and list_item0 on each call without a parent, then wraps one
     * of them. Only view type 0 without compactLayout gets list_item2; types 1 to 7 and any other
     * value get list_item0.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.list_item1, null);

        View listItem2View = inflater.inflate(R.layout.list_item2, null);

        View listItem0View = inflater.inflate(R.layout.list_item0, null);


        if(compactLayout){
          NewsViewHolder holder=  new NewsViewHolder(listItem0View);
            return holder;
        }

        switch (viewType){


            // Type 0 comes from non-ad positions divisible by 5, such as 0, 5, 15 or 30.
            case 0:{
                NewsViewHolder holder=  new NewsViewHolder(listItem2View);
                return holder;

            }


            case 1:
            {
                NewsViewHolder holder=  new NewsViewHolder(listItem0View);
                return holder;
            }



            case 2:
            {
                NewsViewHolder holder=  new NewsViewHolder(listItem0View);
                return holder;
            }




            case 3:
            {
                NewsViewHolder holder=  new NewsViewHolder(listItem0View);
                return holder;
            }


            case 4:
            {
                NewsViewHolder holder=  new NewsViewHolder(listItem0View);
                return holder;
            }



            case 5:
            {
                NewsViewHolder holder=  new NewsViewHolder(listItem0View);
                return holder;
            }


            case 6:
            {
                NewsViewHolder holder=  new NewsViewHolder(listItem0View);
                return holder;
            }

            case 7:
            {
                NewsViewHolder holder=  new NewsViewHolder(listItem0View);
                return holder;


            }
        }

        // Reached for types outside 0 to 7, such as type 8 from positions like 4 or 9.
        NewsViewHolder holder=  new NewsViewHolder(listItem0View);
        return holder;
    }

    /**
     * Binds one row in a fixed order: ad content for type 1, then text, relative time, the
     * visibility of description and image, read-state alpha and listeners. Ad rows still show the
     * NewsItem at their position, because the text binding below runs for every row.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NewsViewHolder holder = (NewsViewHolder) viewHolder;
        NewsItem item = items.get(position);
        // adSlot picks the ad index from position % 100. 20 uses ads[1], 40 uses ads[2], 60 uses
        // ads[3] and 80 uses ads[4]. Anything else, such as 10 or 200, uses ads[0]. For example,
        // position 340 uses ads[2].
        int adSlot = 1;
        // rows of view type 1 host a native ad
        if(holder.getItemViewType()==1){
            try {
                if(ads!=null){

                    // Clearing first keeps a recycled holder from stacking a second ad view on top
                    // of the one it showed before.
                    holder.admobContainer.removeAllViews();

                    switch (position) {
                        //ad
                        case 20:
                        case 120:
                        case 220:
                        case 320:
                        case 420:
                        case 520:
                        case 620:
                        case 720:
                        case 820:
                        case 920:
                            adSlot = 2;
                            break;
                        //ad
                        case 40:
                        case 140:
                        case 240:
                        case 340:
                        case 440:
                        case 540:
                        case 640:
                        case 740:
                        case 840:
                        case 940:
                            adSlot = 3;
                            break;
                        //ad
                        case 60:
                        case 160:
                        case 260:
                        case 360:
                        case 460:
                        case 560:
                        case 660:
                        case 760:
                        case 860:
                        case 960:
                            adSlot = 4;
                            break;
                        //ad
                        case 80:
                        case 180:
                        case 280:
                        case 380:
                        case 480:
                        case 580:
                        case 680:
                        case 780:
                        case 880:
                        case 980:
                            adSlot = 5;
                            break;
                    }
                    // the new ad view goes into the holder's container, which stays the row's frame
                    if (adSlot == 2) {

                        // Each slot checks the list size first, so with only two ads loaded, slots
                        // 3 to 5 leave the container empty instead of failing.
                        if (ads.size() > 1) {
                            FrameLayout container = holder.admobContainer;
                            NativeAdView adView = new NativeAdViewFactory().createNativeAdView(ads.get(1), context);
                            container.addView(adView);
                        }
                    } else if (adSlot == 3) {
                        if (ads.size() > 2) {
                            FrameLayout container = holder.admobContainer;
                            NativeAdView adView = new NativeAdViewFactory().createNativeAdView(ads.get(2), context);
                            container.addView(adView);
                        }
                    } else if (adSlot == 4) {
                        if (ads.size() > 3) {
                            FrameLayout container = holder.admobContainer;
                            NativeAdView adView = new NativeAdViewFactory().createNativeAdView(ads.get(3), context);
                            container.addView(adView);
                        }
                    } else if (adSlot == 5) {
                        if (ads.size() > 4) {
                            FrameLayout container = holder.admobContainer;
                            NativeAdView adView = new NativeAdViewFactory().createNativeAdView(ads.get(4), context);
                            container.addView(adView);
                        }
                    } else {
                        if (ads.size() > 0) {
                            FrameLayout container = holder.admobContainer;
                            NativeAdView adView = new NativeAdViewFactory().createNativeAdView(ads.get(0), context);
                            container.addView(adView);
                        }
                    }
                }

            }
            catch (Exception ex){
            }
        }


        // The time view first gets the raw pubDate, which stays shown if parsing below fails.
        holder.title.setText(item.title);
       holder.description.setText(item.description);
        holder.author.setText(item.author);
        holder.time.setText(item.pubDate);

        try {
            // pubDate is read as UTC in the pattern yyyy-MM-dd HH:mm:ss and shown relative to now
            // with minute resolution, such as "5 minutes ago". Text in another pattern throws
            // ParseException and keeps the raw string.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date date = df.parse(item.pubDate);
                Objects.requireNonNull(date);
                long time = date.getTime();
                df.setTimeZone(TimeZone.getDefault());
                holder.time.setText( DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } catch (Exception ex) {
        }


        try {

            // A null description throws here and is ignored, leaving the visibility the recycled
            // holder last had.
            if (item.description.isEmpty()) {
                holder.description.setVisibility(View.GONE);
            } else {
                holder.description.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }

        try {
            // The feed logo is fetched by feed name into a circle crop, with the rounded drawable
            // as placeholder. It loads before the image check, so a row with a null image still
            // gets its logo.
            Glide.with(context).load("https://dl.newsreader.example/file/news/logo/" + item.feed + ".jpg").placeholder(R.drawable.rounded).circleCrop().into(holder.logo);
            if (item.image.isEmpty()) {
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                // Article images are center-cropped and then given 35-pixel rounded corners; an
                // empty string hides the view instead of loading.
                Glide.with(context).load(item.image).placeholder(R.drawable.rounded).transform(new CenterCrop(), new RoundedCorners(35)).into(holder.image);
            }
        } catch (Exception ignored) {
        }

       // Rows already opened are dimmed to 0.4, matching what ItemClickListener sets on tap. Other
       // rows are reset to full opacity, so recycled holders do not carry stale dimming.
       float alphaTitle =1.0f;
       if(PrefFlagReader.readFlag(new StringBuilder("item_click_"), item.id, false)){
         alphaTitle =0.4f;
       }
        holder.title.setAlpha(alphaTitle);
        holder.description.setAlpha(alphaTitle);
        holder.author.setAlpha(alphaTitle);
        holder.time.setAlpha(alphaTitle);


        // Listeners are rebuilt on every bind so they capture this row's item and holder. The
        // favourite icon is drawn from the "item_fav_" flag that ItemClickListener toggles.
        holder.feederCard.setOnClickListener(new ShareListener(this, item));
        updateFavIcon(context, holder.fav, Prefs.getBoolean("item_fav_" + item.id, false));
        holder.cardClick.setOnClickListener(new ItemClickListener(this, item, holder,0));
        holder.share.setOnClickListener(new MoreMenuListener(this, item));
        holder.fav.setOnClickListener(new ItemClickListener(this, item, holder,1));
        holder.more.setOnClickListener(new NewsMenuListener(this, item));


    }

    /**
     * Shows a filled heart tinted with colorAccent when fav is true and an outlined one tinted
     * dark otherwise; MULTIPLY blends the color with the drawable's pixels. A null fav throws on
     * unboxing.
     */
    public final void updateFavIcon(Context context, ImageView imageView, Boolean fav) {
        int color;

        if (fav) {
            imageView.setImageResource(R.drawable.ic_baseline_favorite_24);
            color = R.color.colorAccent;
        } else {
            imageView.setImageResource(R.drawable.ic_baseline_favorite_border_24);
            color = R.color.dark;
        }

        imageView.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Looks up every child by id in whichever layout it wraps; an id missing from that layout
     * leaves its field null.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public CardView cardClick;
        public TextView title;
        public TextView description;
        public ImageView image;
        public TextView author;
        public TextView time;
        public ImageView logo;
        public CardView feederCard;
        public ImageView share;
        public ImageView fav;
        public ImageView more;
        public FrameLayout admobContainer;

        public NewsViewHolder(View view) {
            super(view);
            this.root = view;
            this.cardClick = (CardView) view.findViewById(R.id.card_click);
            this.title = (TextView) view.findViewById(R.id.textTitle);
            this.description = (TextView) view.findViewById(R.id.textdescription);
            this.image = (ImageView) view.findViewById(R.id.imageView);
            this.author = (TextView) view.findViewById(R.id.txtauthor);
            this.time = (TextView) view.findViewById(R.id.txttime);
            this.logo = (ImageView) view.findViewById(R.id.logo);
            this.feederCard = (CardView) view.findViewById(R.id.feeder);
            this.share = (ImageView) view.findViewById(R.id.share);
            this.fav = (ImageView) view.findViewById(R.id.fav);
            this.more = (ImageView) view.findViewById(R.id.more);
            this.admobContainer = (FrameLayout) view.findViewById(R.id.admob);
        }
    }
}
