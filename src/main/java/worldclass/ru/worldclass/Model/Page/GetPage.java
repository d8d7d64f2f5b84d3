/*
 * One page from the reply, read only through getters. datetime is an Integer here, unlike the
 * String datetime in News, so a missing value comes back as null rather than zero, and unboxing it
 * then throws.
 */
package worldclass.ru.worldclass.Model.Page;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPage {

    @SerializedName("datetime")
    @Expose
    private Integer datetime;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("details")
    @Expose
    private String details;
    @SerializedName("imageURL")
    @Expose
    private String imageURL;

    public Integer getDatetime() {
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
