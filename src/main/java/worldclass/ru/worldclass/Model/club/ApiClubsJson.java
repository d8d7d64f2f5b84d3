/*
 * Top-level reply of the clubs request; Gson fills body from the "body" key.
 */
package worldclass.ru.worldclass.Model.club;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiClubsJson {

    @SerializedName("body")
    @Expose
    private Body body;

    public Body getBody() {
        return body;
    }

}
