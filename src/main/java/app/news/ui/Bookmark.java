package app.news.ui;

/**
 * One row of the "main" bookmark table, filled field by field by BookmarkDatabase.
 */
public class Bookmark {
    public int id;
    public String title;
    public String author;
    public String link;
    public String category;
    public String description;
    public String image;
    public String feed;
    public String feedName;
    public String cat;
    public String pubDate;
    public int fav;
}
