/*
 * One click handler class whose behaviour is fixed by the constructor used. Kind 0 opens a feed
 * sheet for a Bookmark, kind 1 opens the sheet that matches a Feed's type, and kind 2 copies text
 * to the clipboard. owner and data are stored as Object and cast back in onClick, so each kind
 * relies on the pairing its constructor made. For kinds 0 and 1, the owner's context must be a
 * FragmentActivity, because the sheets are shown through its support fragment manager.
 */
package app.news.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.obbefen.news.R;

import app.news.CalendarFragment;
import app.news.GoldFeedFragment;
import app.news.NewsFeedFragment;
import app.news.NewsFeedFragment2;
import app.news.WeatherFragment;

/**
 * Click listener compartido: abre la hoja del feed de un item, abre la hoja según el tipo de feed
 * o copia un texto al portapapeles.
 */
public final class ItemActionListener implements View.OnClickListener {
    public final Object owner;
    public final Object data;
    /**
     * Only the constructors set this, to 0, 1 or 2; onClick sends 2 to the default branch.
     */
    public final int kind;

    public ItemActionListener(NewsAdapter adapter, Bookmark item) { this.owner = adapter; this.data = item; this.kind = 0; }
    public ItemActionListener(NewsScreenHost host, Feed feed)     { this.owner = host; this.data = feed; this.kind = 1; }
    public ItemActionListener(Context context, String text)       { this.owner = context; this.data = text; this.kind = 2; }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            // NewsAdapter.onBindViewHolder — feederCard.setOnClickListener
            case 0: {
                NewsAdapter adapter = (NewsAdapter) owner;
                Bookmark items = (Bookmark) data;
                NewsFeedFragment bottomSheetFragment = new NewsFeedFragment();
                Bundle bundle = new Bundle();
                bundle.putString("name",items.feed );
                bundle.putString("feedname",items.feedName);
                bottomSheetFragment.setArguments(bundle);
                // The cast throws ClassCastException if the adapter was built with a context that
                // is not a FragmentActivity. The empty tag means the sheets cannot be told apart
                // by tag.
                bottomSheetFragment.show(((FragmentActivity)adapter.context).getSupportFragmentManager(),"");
                break;
            }
            // Abre la hoja que corresponde al tipo del feed
            case 1: {
                NewsScreenHost p = (NewsScreenHost) owner;
                Feed feed = (Feed) data;
                // The type checks are separate ifs, not else-ifs. Since type holds one value, at
                // most one sheet opens, and a type outside 0 to 3 opens nothing.
                if(feed.type==0){
                    NewsFeedFragment2 bottomSheetFragment = new NewsFeedFragment2();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", feed.name);
                    // Here the "feedname" key carries the id as a String, but for type 1 it is an
                    // int, so each receiving fragment must read it with the matching getter.
                    bundle.putString("feedname", String.valueOf(feed.id));
                    bottomSheetFragment.setArguments(bundle);
                    bottomSheetFragment.show(((FragmentActivity) p.context).getSupportFragmentManager(), "");
                }
                if(feed. type==1){
                    GoldFeedFragment bottomSheetFragment = new GoldFeedFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", feed.name);
                    bundle.putInt("feedname", feed.id);
                    bottomSheetFragment.setArguments(bundle);
                    bottomSheetFragment.show(((FragmentActivity) p.context).getSupportFragmentManager(), "");
                }
                if(feed. type==2){
                    WeatherFragment bottomSheetFragment = new WeatherFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", feed.name);
                    bundle.putString("feedname", feed.feedName);
                    bottomSheetFragment.setArguments(bundle);
                    bottomSheetFragment.show(((FragmentActivity) p.context).getSupportFragmentManager(),"");
                }
                if(feed. type==3){
                    // The calendar sheet gets only "name"; no feed id or feed name is passed.
                    CalendarFragment bottomSheetFragment = new CalendarFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", feed.name);
                    bottomSheetFragment.setArguments(bundle);
                    bottomSheetFragment.show(((FragmentActivity) p.context).getSupportFragmentManager(), "");
                }
                break;
            }
            // Copia el texto al portapapeles
            default: {
                Context ctx = (Context) owner;
                String s = (String) data;
                ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is fixed, and the toast confirms the copy using the copyed string
                // resource.
                ClipData clip = ClipData.newPlainText("news", s);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ctx, ctx.getText(R.string.copyed),Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
