/*
 * Holds one offer in public fields that the constructor fills in the order id, date, duration,
 * title, image URL, body, phone. date and duration are plain ints and the rest are strings, so
 * neither of them can be null.
 */
package worldclass.ru.worldclass.Fake;

public class OffersJson {
    public String id;
    public int date;
    public int duration;
    public String title;
    public String url_image;
    public String body;
    public String phone;

    public OffersJson(String id, int date, int duration, String title, String url_image, String body, String phone) {
        this.id = id;
        this.date = date;
        this.duration = duration;
        this.title = title;
        this.url_image = url_image;
        this.body = body;
        this.phone = phone;
    }
}
