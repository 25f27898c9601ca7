package app.news.ui;

/**
 * One feed of the main screen's row. name is the JSON "title", feedName the JSON "feed" and type
 * the JSON "block".
 */
public class Feed {
    public int id;
    public String name;
    public String feedName;
    public int type;
    public int fav;

    public Feed(int id, String name, String feedName, int type, int fav) {
        this.id = id;
        this.name = name;
        this.feedName = feedName;
        this.type = type;
        this.fav = fav;
    }
}
