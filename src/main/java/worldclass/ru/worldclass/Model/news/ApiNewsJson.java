/*
 * Top-level reply of the news request; Gson fills body from the "body" key.
 */
package worldclass.ru.worldclass.Model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiNewsJson {

    @SerializedName("body")
    @Expose
    private Body body;

    public Body getBody() {
        return body;
    }

}
