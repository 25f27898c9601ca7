/*
 * Handles the more and share taps for two adapters, chosen by which constructor set kind. Kind 0
 * opens a NewsMenu sheet for a Bookmark. Kind 1 shares a NewsItem as plain text and records the
 * first share of each item.
 */
package app.news.ui;

import android.content.Intent;
import android.view.View;

import app.obbefen.news.R;

import app.news.NewsMenu;
import app.news2.Prefs;
import app.news2.StatisticsReporter;

/**
 * Click listener compartido: abre el menú de un item de NewsAdapter o comparte un item
 * de NewsListAdapter.
 */
public final class MoreMenuListener implements View.OnClickListener {
    public final Object owner;
    public final Object data;
    public final int kind;

    public MoreMenuListener(NewsAdapter adapter, Bookmark item)     { this.owner = adapter; this.data = item; this.kind = 0; }
    public MoreMenuListener(NewsListAdapter adapter, NewsItem item) { this.owner = adapter; this.data = item; this.kind = 1; }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            // NewsAdapter.onBindViewHolder — more.setOnClickListener
            case 0: {
                NewsAdapter adapter = (NewsAdapter) owner;
                Bookmark item = (Bookmark) data;
                NewsMenu bottomSheetFragment;
                bottomSheetFragment = new NewsMenu();
                // Every Bookmark field is passed by position, so the argument order must match
                // NewsMenu.show; the trailing 0 is passed as is.
                bottomSheetFragment.show(adapter.context, item.id, item.title, item.author, item.link, item.category, item.description, item.image, item.feed, item.feedName, item.cat, item.pubDate, 0);
                break;
            }
            // Comparte el item
            default: {
                NewsListAdapter adapter = (NewsListAdapter) owner;
                NewsItem item = (NewsItem) data;
                // The text is the title, a blank line, the link, two blank lines, the
                // share_massage string and then a download line.
                String text = item.title
                        + "\n\n"+item.link
                        + "\n\n\n"+ adapter.context.getString(R.string.share_massage)
                        + "\nDownload: https://newsreader.example/news";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,"اخبار");
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                adapter.context.startActivity(Intent.createChooser(sendIntent, "share"));
                // The chooser has already started, so sharing happens on every tap. The flag is
                // written before reporting, so statistic "1" is sent only on an item's first
                // share: for id 42 the code checks and then sets "item_share_42".
                if(!Prefs.getBoolean("item_share_"+item.id,false )){
                    Prefs.putBoolean("item_share_"+item.id,true);
                    StatisticsReporter sendFa = new StatisticsReporter();
                    sendFa.reportStatistic(adapter.context,String.valueOf(item.id),"1");
                }
                break;
            }
        }
    }
}
