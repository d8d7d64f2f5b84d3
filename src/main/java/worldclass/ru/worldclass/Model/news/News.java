/*
 * One news item, read through getters. datetime is a String here, so callers parse it themselves.
 * Any key missing from the reply leaves its field null.
 */
package worldclass.ru.worldclass.Model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class News {

    @SerializedName("datetime")
    @Expose
    private String datetime;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("details")
    @Expose
    private String details;
    @SerializedName("imageURL")
    @Expose
    private String imageURL;

    public String getDatetime() {
        return datetime;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public String getImageURL() {
        return imageURL;
    }

}
