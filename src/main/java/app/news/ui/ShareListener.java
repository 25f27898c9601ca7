/*
 * Click handler for two adapters, chosen by the constructor. Kind 0 shares a Bookmark from
 * NewsAdapter through the system share chooser and records the first share. Kind 1 opens a
 * NewsFeedFragment sheet for the feed of a NewsListAdapter item. owner and data are cast back to
 * the types the constructor stored.
 */
package app.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.obbefen.news.R;

import app.news.NewsFeedFragment;
import app.news2.Prefs;
import app.news2.StatisticsReporter;

/**
 * Click listener compartido: comparte un item de NewsAdapter o abre la hoja del feed
 * de un item de NewsListAdapter.
 */
public final class ShareListener implements View.OnClickListener {
    public final Object owner;
    public final Object data;
    public final int kind;

    public ShareListener(NewsAdapter adapter, Bookmark item)       { this.owner = adapter; this.data = item; this.kind = 0; }
    public ShareListener(NewsListAdapter adapter, NewsItem item)   { this.owner = adapter; this.data = item; this.kind = 1; }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            // NewsAdapter.onBindViewHolder — share.setOnClickListener
            case 0: {
                NewsAdapter adapter = (NewsAdapter) owner;
                Bookmark item = (Bookmark) data;
                // The message joins the title, the link, the share_massage string and a download
                // line, with blank lines between them; MoreMenuListener builds the same text for a
                // NewsItem.
                String text = item.title
                        + "\n\n"+item.link
                        + "\n\n\n"+ adapter.context.getString(R.string.share_massage)
                        + "\nDownload: https://newsreader.example/news";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,"اخبار");
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                // createChooser makes the system show the app picker each time instead of using a
                // default app.
                adapter.context.startActivity(Intent.createChooser(sendIntent, "share"));
                // The share itself runs every time. The Prefs flag is set before reporting, so for
                // id 42 only the first share writes "item_share_42" and sends statistic "1".
                if(!Prefs.getBoolean("item_share_"+item.id,false )){
                    Prefs.putBoolean("item_share_"+item.id,true);
                    StatisticsReporter sendFa = new StatisticsReporter();
                    sendFa.reportStatistic(adapter.context,String.valueOf(item.id),"1");
                }
                break;
            }
            // Abre la hoja del feed del item
            default: {
                NewsListAdapter adapter = (NewsListAdapter) owner;
                NewsItem items = (NewsItem) data;
                NewsFeedFragment bottomSheetFragment = new NewsFeedFragment();
                Bundle bundle = new Bundle();
                bundle.putString("name",items.feed);
                bundle.putString("feedname",items.feedName);
                bottomSheetFragment.setArguments(bundle);
                // The adapter's context must be a FragmentActivity to supply the support fragment
                // manager.
                bottomSheetFragment.show(((FragmentActivity)adapter.context).getSupportFragmentManager(),"");
                break;
            }
        }
    }
}
