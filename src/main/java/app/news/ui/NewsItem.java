/*
 * A plain holder for one news row: the constructor copies its fourteen arguments into public
 * fields in the same order. NotifListener fills it positionally from one JSON object, so the
 * parameter order here must stay in step with the keys read there.
 */
package app.news.ui;

/**
 * One news row as the server sends it. feedName holds the JSON "feedname".
 */
public class NewsItem {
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
    /**
     * block, view and fav are ints, read with getInt by NotifListener.
     */
    public int block;
    public int view;
    public int fav;

    public NewsItem(int id, String title, String author, String link, String category, String description, String image, String feed, String feedName, String cat, String pubDate, int block, int view, int fav) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.link = link;
        this.category = category;
        this.description = description;
        this.image = image;
        this.feed = feed;
        this.feedName = feedName;
        this.cat = cat;
        this.pubDate = pubDate;
        this.block = block;
        this.view = view;
        this.fav = fav;
    }
}
