/*
 * Builds and shows a bottom-sheet menu for one news item, with buttons for its channel, bookmark,
 * share link, chat and close. show looks up whether the item's id is already bookmarked and
 * records the answer in bookmarked. It picks the filled or outline bookmark icon to match, then
 * hands the item fields to the click listeners.
 */
package app.news;

import android.content.Context;
import android.widget.ImageView;

import app.obbefen.news.R;
import app.news.ui.BookmarkDatabase;
import app.news.ui.ItemActionListener;
import common.ActionClickListener;
import common.NavigationClickListener;

public class NewsMenu {

    public boolean bookmarked;

    public void show(Context context, int id, String title, String author, String link, String category,
                     String description, String image, String feed, String feedname, String cat,
                     String pubdate, int fav) {

        final com.google.android.material.bottomsheet.BottomSheetDialog menu = new com.google.android.material.bottomsheet.BottomSheetDialog(context);
        menu.setContentView(R.layout.bottom_menu);

        ImageView imageView = menu.findViewById(R.id.bookmark_pic);
        BookmarkDatabase bookmarkDb = new BookmarkDatabase(context);
        // The database is opened only for the existsById lookup, and its helper is closed before
        // any button can be pressed.
        bookmarkDb.open();
        bookmarked = bookmarkDb.existsById(id);
        bookmarkDb.helper.close();

        if (!bookmarked) {
            imageView.setImageResource(R.drawable.ic_baseline_bookmark_border_24);
        } else {
            imageView.setImageResource(R.drawable.ic_baseline_bookmark_24);
        }

        menu.findViewById(R.id.go_to_channel).setOnClickListener(new FeedInfoClickListener(feed, feedname, context, menu));
        // The listener gets this NewsMenu, the same BookmarkDatabase instance, the icon view and
        // every item field given to show.
        menu.findViewById(R.id.bookmark).setOnClickListener(new BookmarkClickListener(this, bookmarkDb, id, imageView, title, author, link, category, description,
                image, feed, feedname, cat, pubdate, fav));

        menu.findViewById(R.id.share_link).setOnClickListener(new ItemActionListener(context, link));
        menu.findViewById(R.id.chat).setOnClickListener(new ActionClickListener(context));
        menu.findViewById(R.id.close).setOnClickListener(new NavigationClickListener(menu));

        menu.show();
    }
}
