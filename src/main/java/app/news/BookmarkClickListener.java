/*
 * Toggles a bookmark row for one article in the BookmarkDatabase's main table when its icon is
 * clicked. The NewsMenu's bookmarked flag decides between delete and insert. The flag is then
 * reread from the database with existsById, and the icon is switched to match the branch taken.
 * Each click opens the database at the start and closes its helper at the end of either branch.
 */
package app.news;

import android.content.ContentValues;
import android.view.View;
import android.widget.ImageView;

import app.obbefen.news.R;
import app.news.ui.BookmarkDatabase;

public final class BookmarkClickListener implements View.OnClickListener {
  public final NewsMenu state;
  public final BookmarkDatabase dbHelper;
  public final int articleId;
  public final ImageView icon;
  public final String title;
  public final String author;
  public final String link;
  public final String category;
  public final String description;
  public final String image;
  public final String feed;
  public final String feedName;
  public final String cat;
  public final String pubDate;

  public BookmarkClickListener(NewsMenu state, BookmarkDatabase dbHelper, int articleId, ImageView icon, String title,
                        String author,
                        String link,
                        String category,
                        String description,
                        String image,
                        String feed,
                        String feedName,
                        String cat,
                        String pubDate, int fav) {
    this.state=state;
    this.dbHelper=dbHelper;
    this.articleId=articleId;
    this.icon=icon;
    this.title=title;
    this.author=author;
    this.link=link;
    this.category=category;
    this.description=description;
    this.image=image;
    this.feed=feed;
    this.feedName=feedName;
    this.cat=cat;
    this.pubDate=pubDate;
  }
  @Override
  public final void onClick(View view) {
    // toggles the bookmark of the article and updates the icon
    boolean bookmarked = this.state.bookmarked;
    this.dbHelper.open();
    int iconRes;
    if (bookmarked) {
      // Matches the id as text through LIKE; for example, article 42 gives id LIKE '42'.
      this.dbHelper.db.delete("main", "id LIKE '" + this.articleId + "'", null);
      // The flag is reread from the database rather than set to false, so it reflects the stored
      // state.
      this.state.bookmarked = this.dbHelper.existsById(this.articleId);
      this.dbHelper.helper.close();
      iconRes = R.drawable.ic_baseline_bookmark_border_24;
    } else {
      ContentValues values = new ContentValues();
      // Keys are column names of the main table; the feedName field is stored under the column
      // feedname.
      values.put("id", Integer.valueOf(this.articleId));
      values.put("title", this.title);
      values.put("author", this.author);
      values.put("link", this.link);
      values.put("category", this.category);
      values.put("description", this.description);
      values.put("image", this.image);
      values.put("feed", this.feed);
      values.put("feedname", this.feedName);
      values.put("cat", this.cat);
      values.put("pubDate", this.pubDate);
      // New bookmarks are always inserted with fav 0.
      values.put("fav", Integer.valueOf(0));
      this.dbHelper.db.insert("main", null, values);
      this.state.bookmarked = this.dbHelper.existsById(this.articleId);
      this.dbHelper.helper.close();
      iconRes = R.drawable.ic_baseline_bookmark_24;
    }
    // The icon follows the branch taken, not the reread flag.
    this.icon.setImageResource(iconRes);
  }
}
