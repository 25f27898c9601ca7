/*
 * A plain holder: the constructor stores year, month, day, title and the holiday flag unchanged,
 * with no check that the date exists.
 */
package app.news.ui;

/**
 * One entry of raw/events.json, in Jalali date.
 */
public class EventItem {
    public int year;
    public int month;
    public int day;
    public String title;
    public boolean holiday;

    public EventItem(int year, int month, int day, String title, boolean holiday) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.title = title;
        this.holiday = holiday;
    }
}
