/*
 * Top-level reply for club contact data; Gson maps the "body" key to a Body in this package.
 */
package worldclass.ru.worldclass.Model.ClubsInformation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiClubsContactJson {

    @SerializedName("body")
    @Expose
    private Body body;

    public Body getBody() {
        return body;
    }

}
