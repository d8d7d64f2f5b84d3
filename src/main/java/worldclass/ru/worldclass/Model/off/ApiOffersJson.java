/*
 * Top-level reply of the offers request; Gson fills body from the "body" key.
 */
package worldclass.ru.worldclass.Model.off;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiOffersJson {

    @SerializedName("body")
    @Expose
    private Body body;

    public Body getBody() {
        return body;
    }

}
