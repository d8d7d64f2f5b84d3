/*
 * One event of the events reply. datetime and duration arrive as strings here, unlike the Integer
 * fields of Offer, so any arithmetic on them needs parsing by the caller. emails and phones start
 * as empty lists, so a reply without them gives empty lists rather than null.
 */
package worldclass.ru.worldclass.Model.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Event {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("datetime")
    @Expose
    private String datetime;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("imageURL")
    @Expose
    private String imageURL;
    @SerializedName("details")
    @Expose
    private String details;
    @SerializedName("emails")
    @Expose
    private List<String> emails = new ArrayList<String>();
    @SerializedName("phones")
    @Expose
    private List<String> phones = new ArrayList<String>();

    public String getId() {
        return id;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getDuration() {
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getDetails() {
        return details;
    }

    /**
     * Returns the event's own list, not a copy, so changes made through it change the event.
     */
    public List<String> getEmails() {
        return emails;
    }

    public List<String> getPhones() {
        return phones;
    }

}
