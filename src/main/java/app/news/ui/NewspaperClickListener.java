/*
 * Opens NewspaperActivity for a NewsItem, passing each field as an intent extra. It then dims the
 * tapped row and records the first open. NewspaperAdapter reads the "item_click_"+id flag written
 * here to keep opened rows dimmed after a rebind.
 */
package app.news.ui;

import android.content.Intent;
import android.view.View;

import app.obbefen.news.NewspaperActivity;

/**
 * Click listener de la tarjeta de NewspaperAdapter: abre NewspaperActivity y marca el item como abierto.
 */
public final class NewspaperClickListener implements View.OnClickListener {
    public final NewspaperAdapter adapter;
    public final NewsItem item;
    public final int position;
    public final NewspaperAdapter.NewspaperViewHolder holder;

    public NewspaperClickListener(
            NewspaperAdapter adapter,
            NewsItem item,
            int position,
            NewspaperAdapter.NewspaperViewHolder holder
    ) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, NewspaperActivity.class);
        // The id is sent as a String, while the position goes as an int under "number".
        intent.putExtra("id",String.valueOf(item.id));
        intent.putExtra("number",position);
        intent.putExtra("title",item.title);
        intent.putExtra("image",item.image);
        intent.putExtra("author",item.author);
        intent.putExtra("link",item.link);
        intent.putExtra("category",item.category);
        intent.putExtra("feed",item.feed);
        intent.putExtra("feedname",item.feedName);
        intent.putExtra("cat",item.cat);
        intent.putExtra("pubDate",item.pubDate);
        intent.putExtra("block",item.block);
        intent.putExtra("view",item.view);
        intent.putExtra("fav",item.fav);
        adapter.context.startActivity(intent);
        // Dimming the holder directly shows the change at once, without waiting for a rebind.
        holder.titleView.setAlpha(.40f);
        holder.descriptionView.setAlpha(.40f);
        // Only the first tap on an item reports statistic "0". For id 7, "item_click_7" reads
        // false and is then written true by setFlagAndTrack, whose new StatisticsReporter sends
        // the report; later taps skip both steps.
        if (!PrefFlagReader.readFlag(new StringBuilder("item_click_"), item.id, false)) {
            PrefFlagWriter.setFlagAndTrack(new StringBuilder("item_click_"), item.id, true)
                    .reportStatistic(adapter.context, String.valueOf(item.id), "0");
        }
    }
}
