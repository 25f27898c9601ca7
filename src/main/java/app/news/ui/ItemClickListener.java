/*
 * Handles taps on a NewsListAdapter row for one NewsItem, choosing between two actions by the kind
 * given at construction. Kind 0 opens the item's link through a VIEW intent with Custom Tabs
 * extras, dims the title, description, author and time to 0.4, and sends a statistic once per id.
 * Other kinds toggle the per-id favourite flag in Prefs, send a secondary statistic with the new
 * state and let the adapter redraw the heart icon.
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

public final class ItemClickListener implements View.OnClickListener {
    /**
     * NewsListAdapter passes 0 for the card tap and 1 for the favourite button.
     */
    public final int kind;

    public final NewsListAdapter adapter;

    public final NewsItem item;

    public final NewsListAdapter.NewsViewHolder holder;

    public ItemClickListener(NewsListAdapter adapter2, NewsItem item2, NewsListAdapter.NewsViewHolder holder2, int i) {
        this.kind=i;
       this.adapter = adapter2;
       this.item = item2;
       this.holder = holder2;
    }

    @Override // android.view.View.OnClickListener
    public final  void onClick(View view){
        switch(this.kind){
            case 0:
                NewsListAdapter adapter2 = this.adapter;
                NewsItem item2 = this.item;
                NewsListAdapter.NewsViewHolder holder2 = this.holder;
                Objects.requireNonNull(adapter2);
                String link = item2.link;
                // Custom tabs style view intent
                Intent intent = new Intent("android.intent.action.VIEW");
                // The session key must be present, even with a null binder, for the link to open
                // as a custom tab. A new intent never has it, so this branch always runs.
                if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                    Bundle bundle = new Bundle();
                    bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(bundle);
                }
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                intent.putExtras(new Bundle());
                intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                Context context = adapter2.context;
                intent.setData(Uri.parse(link));
                ContextCompat.startActivity(context, intent, null);
                holder2.title.setAlpha(0.4f);
                holder2.description.setAlpha(0.4f);
                holder2.author.setAlpha(0.4f);
                holder2.time.setAlpha(0.4f);
                // When binding, NewsListAdapter checks an "item_click_" flag for the id to pick
                // the same 0.4 alpha, so the dimming outlives recycling. Here the flag also limits
                // the statistic to the first open.
                if (!Prefs.getBoolean("item_click_" + item2.id, false)) {
                    Prefs.putBoolean("item_click_" + item2.id, true);
                    new StatisticsReporter().reportStatistic(adapter2.context, String.valueOf(item2.id), "0");


                    return;
                }
                return;

            default:
                NewsListAdapter adapter3 = this.adapter;
                NewsItem item3 = this.item;
                NewsListAdapter.NewsViewHolder holder3 = this.holder;
                Objects.requireNonNull(adapter3);
                // For id 7 the key is "item_fav_7": false or absent sets it and reports "0", while
                // true clears it and reports "1".
                if (!Prefs.getBoolean("item_fav_" + item3.id, false)) {
                    Prefs.putBoolean("item_fav_" + item3.id, true);
                    new StatisticsReporter().reportSecondaryStatistic(adapter3.context, String.valueOf(item3.id), "0");
                    adapter3.updateFavIcon(adapter3.context, holder3.fav, true);
                    return;
                }
                Prefs.putBoolean("item_fav_" + item3.id, false);
                new StatisticsReporter().reportSecondaryStatistic(adapter3.context, String.valueOf(item3.id), "1");
                adapter3.updateFavIcon(adapter3.context, holder3.fav, false);
                return;


        }
    }
}
