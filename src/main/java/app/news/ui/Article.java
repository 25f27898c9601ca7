/*
 * A plain holder for one price row: the constructor copies its ten arguments into public fields in
 * order, with no parsing or checks, so price, min, max and change stay exactly the text the caller
 * passed.
 */
package app.news.ui;

/**
 * One gold or currency row. The JSON "number" is kept as change.
 */
public class Article {
    public int id;
    public String name;
    public String title;
    public String price;
    public String change;
    public String min;
    public String max;
    public String date;
    public String timestamp;
    public int model;

    public Article(int id, String name, String title, String price, String number, String min, String max, String date, String timestamp, int model) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.price = price;
        this.change = number;
        this.min = min;
        this.max = max;
        this.date = date;
        this.timestamp = timestamp;
        this.model = model;
    }
}
