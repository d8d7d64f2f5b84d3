/*
 * Top-level reply of the cities request; Gson fills body from the "body" key.
 */
package worldclass.ru.worldclass.Model.Cities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiCitiesJson {

    @SerializedName("body")
    @Expose
    private Body body;

    public Body getBody() {
        return body;
    }

}
