/*
 * Click handler shared by two adapters, with kind set by the constructor. Kind 0 opens a
 * NewsFeedFragment sheet for the feed of a NewspaperAdapter item, and kind 1 opens the NewsMenu
 * sheet for a NewsListAdapter item. The item is already typed as NewsItem, so only owner needs a
 * cast.
 */
package app.news.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.news.NewsFeedFragment;
import app.news.NewsMenu;

/**
 * Click listener compartido: abre la hoja del feed de un item de NewspaperAdapter o el menú
 * de un item de NewsListAdapter.
 */
public final class NewsMenuListener implements View.OnClickListener {
    public final Object owner;
    public final NewsItem item;
    public final int kind;

    public NewsMenuListener(NewspaperAdapter adapter, NewsItem item) { this.owner = adapter; this.item = item; this.kind = 0; }
    public NewsMenuListener(NewsListAdapter adapter, NewsItem item)  { this.owner = adapter; this.item = item; this.kind = 1; }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            // NewspaperAdapter.onBindViewHolder — feederCard.setOnClickListener
            case 0: {
                NewspaperAdapter adapter = (NewspaperAdapter) owner;
                NewsItem items = item;
                NewsFeedFragment bottomSheetFragment = new NewsFeedFragment();
                Bundle bundle = new Bundle();
                bundle.putString("name",items.feed);
                bundle.putString("feedname",items.feedName);
                bottomSheetFragment.setArguments(bundle);
                // The adapter's context is cast to FragmentActivity to reach its support fragment
                // manager; any other context throws ClassCastException.
                bottomSheetFragment.show(((FragmentActivity)adapter.context).getSupportFragmentManager(),"");
                break;
            }
            // Abre el menú del item
            default: {
                NewsListAdapter adapter = (NewsListAdapter) owner;
                NewsItem items = item;
                NewsMenu bottomSheetFragment = new NewsMenu();
                // The fields go to NewsMenu.show by position, in the same order MoreMenuListener
                // uses for Bookmark items.
                bottomSheetFragment.show(adapter.context, items.id, items.title, items.author, items.link, items.category, items.description, items.image, items.feed, items.feedName, items.cat, items.pubDate, 0);
                break;
            }
        }
    }
}
