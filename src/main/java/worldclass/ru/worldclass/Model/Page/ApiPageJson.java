/*
 * Top-level reply of the page request; Gson fills body from the "body" key.
 */
package worldclass.ru.worldclass.Model.Page;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiPageJson {

    @SerializedName("body")
    @Expose
    private Body body;

    public Body getBody() {
        return body;
    }

}
