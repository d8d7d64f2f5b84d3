/*
 * Holds one news item as four public strings: title, date, body and image URL. The constructor
 * sets them once.
 */
package worldclass.ru.worldclass.Fake;

public class NewsJson {
    public String title;
    public String date;
    public String body;
    public String url_image;

    public NewsJson(String title, String date, String body, String url_image) {
        this.title = title;
        this.date = date;
        this.body = body;
        this.url_image = url_image;
    }
}
