/*
 * Gson reads the JSON array under "getPage" into a list of GetPage. The list starts empty, so a
 * new Body returns an empty list rather than null until setGetPage stores another reference.
 */
package worldclass.ru.worldclass.Model.Page;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Body {

    @SerializedName("getPage")
    @Expose
    private List<GetPage> getPage = new ArrayList<GetPage>();

    /**
     *
     * @return
     * The getPage
     */
    public List<GetPage> getGetPage() {
        return getPage;
    }

    /**
     *
     * @param getPage
     * The getPage
     */
    public void setGetPage(List<GetPage> getPage) {
        this.getPage = getPage;
    }

}
