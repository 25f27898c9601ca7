package app.news.ui;

/**
 * One row of the "event" table, filled field by field by EventDatabase.
 */
public class EventItem2 {
    public int id;
    public int fav;
    public int month;
    public int day;
    public String type;
    public String title;
    public String content;
    public String more;
}
