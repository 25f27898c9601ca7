/*
 * Handles taps on a NewsAdapter row for one Bookmark, with the kind fixed at construction choosing
 * the action. Kind 0 opens the bookmark's link in a browser view and dims the row's text. It
 * reports a statistic only on the first open, tracked by an "item_click_" preference per id. Any
 * other kind flips the "item_fav_" preference for the id, reports the new state and redraws the
 * favourite icon through the adapter.
 */
package app.news.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.news2.Prefs;
import app.news2.StatisticsReporter;

import java.util.Objects;

public final class EventClickListener implements View.OnClickListener {
    /**
     * 0 opens the link; every other value toggles the favourite.
     */
    public final int kind;

    public final NewsAdapter adapter;

    public final Bookmark item;

    public final NewsAdapter.NewsViewHolder holder;

    public EventClickListener(NewsAdapter adapter, Bookmark item, NewsAdapter.NewsViewHolder holder, int i) {
        this.kind=i;
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final  void onClick(View view) {

        switch(kind){
            case 0:
                NewsAdapter adapter = this.adapter;
                Bookmark item = this.item;
                NewsAdapter.NewsViewHolder holder = this.holder;
                Objects.requireNonNull(adapter);

                String link = item.link;
                // Custom tabs style view intent
                Intent intent = new Intent("android.intent.action.VIEW");
                // A freshly created intent has no extras, so this always adds the session key with
                // a null binder. The Custom Tabs protocol looks for that key to treat the VIEW
                // intent as a custom tab.
                if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                    Bundle bundle = new Bundle();
                    bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(bundle);
                }
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                intent.putExtras(new Bundle());
                intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                Context context = adapter.context;
                intent.setData(Uri.parse(link));
                ContextCompat.startActivity(context, intent, null);
                // Dimming to 0.4 marks the row as read at once, without waiting for a rebind.
                holder.titleView.setAlpha(0.4f);
                holder.descriptionView.setAlpha(0.4f);
                holder.authorView.setAlpha(0.4f);
                holder.timeView.setAlpha(0.4f);
                // The flag makes the statistic a one-time report per id. For id 42 the key is
                // "item_click_42", and a second open finds it true and skips the report.
                if (!Prefs.getBoolean("item_click_" + item.id, false)) {
                    Prefs.putBoolean("item_click_" + item.id, true);
                    new StatisticsReporter().reportStatistic(adapter.context, String.valueOf(item.id), "0");


                    return;
                }
                return;

            default:
                NewsAdapter adapter2 = this.adapter;
                Bookmark item2 = this.item;
                NewsAdapter.NewsViewHolder holder2 = this.holder;
                Objects.requireNonNull(adapter2);
                if (!Prefs.getBoolean("item_fav_" + item2.id, false)) {
                    Prefs.putBoolean("item_fav_" + item2.id, true);
                    new StatisticsReporter().reportSecondaryStatistic(adapter2.context, String.valueOf(item2.id), "0");
                    adapter2.setFavoriteIcon(adapter2.context, holder2.favButton, true);
                    return;
                }
                // Already a favourite: the flag is cleared and "1" is reported, where "0" is sent
                // when the flag is set.
                Prefs.putBoolean("item_fav_" + item2.id, false);
                new StatisticsReporter().reportSecondaryStatistic(adapter2.context, String.valueOf(item2.id), "1");
                adapter2.setFavoriteIcon(adapter2.context, holder2.favButton, false);
                return;
        }
    }
}
