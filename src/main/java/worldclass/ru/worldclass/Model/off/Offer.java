/*
 * One offer in the offers reply. datetime and duration are Integer wrappers, so a missing key
 * gives null, and unboxing it into an int then throws. The other fields are strings with plain
 * getters.
 */
package worldclass.ru.worldclass.Model.off;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Offer {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("datetime")
    @Expose
    private Integer datetime;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("imageURL")
    @Expose
    private String imageURL;
    @SerializedName("details")
    @Expose
    private String details;
    @SerializedName("phone")
    @Expose
    private String phone;

    public String getId() {
        return id;
    }

    public Integer getDatetime() {
        return datetime;
    }

    public Integer getDuration() {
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

    public String getPhone() {
        // Returns a single phone string, whereas Event carries a list of phones.
        return phone;
    }

}
