/*
 * Holds one event's id, date, duration, title, image reference and body as Strings, plus lists of
 * emails and phones, all in public fields.
 */
package worldclass.ru.worldclass.Fake;

import java.util.List;

public class EventsJson {
    public String _id;
    public String date;
    public String duration;
    public String title;
    public String url_image;
    public String body;
    public List<String> email;
    public List<String> phone;

    /**
     * The email and phone lists are stored by reference, so later changes to the caller's lists
     * also appear here.
     */
    public EventsJson(String _id, String date, String duration, String title, String url_image, String body, List<String> email, List<String> phone) {
        this._id = _id;
        this.date = date;
        this.duration = duration;
        this.title = title;
        this.url_image = url_image;
        this.body = body;
        this.email = email;
        this.phone = phone;
    }
}
