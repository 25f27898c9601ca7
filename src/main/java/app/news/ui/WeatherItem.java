/*
 * A plain holder for one weather row; temp, max and min stay strings, which WeatherAdapter prints
 * as given, and id and timestamp are stored but not shown there.
 */
package app.news.ui;

/**
 * One weather row as the server sends it.
 */
public class WeatherItem {
    public int id;
    public String title;
    public String temp;
    public String max;
    public String min;
    public String symbol;
    public String timestamp;

    public WeatherItem(int id, String title, String temp, String max, String min, String symbol, String timestamp) {
        this.id = id;
        this.title = title;
        this.temp = temp;
        this.max = max;
        this.min = min;
        this.symbol = symbol;
        this.timestamp = timestamp;
    }
}
