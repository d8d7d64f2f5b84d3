/*
 * Top-level reply of the events request; Gson fills body from the "body" key.
 */
package worldclass.ru.worldclass.Model.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiEventJson {

    @SerializedName("body")
    @Expose
    private Body body;

    public Body getBody() {
        return body;
    }

}
