/*
 * One city from the reply. id is read through getId, while name is a public field read directly.
 */
package worldclass.ru.worldclass.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CitiesContent {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    public String name;

    public String getId() {
        return id;
    }

}
