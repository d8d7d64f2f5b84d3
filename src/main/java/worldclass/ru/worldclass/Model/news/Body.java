/*
 * Holds the news array of the reply. It starts empty, so a missing key gives no items rather than
 * null.
 */
package worldclass.ru.worldclass.Model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Body {

    @SerializedName("news")
    @Expose
    private List<News> news = new ArrayList<News>();

    public List<News> getNews() {
        return news;
    }

}
