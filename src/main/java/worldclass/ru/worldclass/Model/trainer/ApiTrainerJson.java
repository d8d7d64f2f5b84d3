/*
 * Top-level reply of the single-trainer request; Gson fills body from the "body" key.
 */
package worldclass.ru.worldclass.Model.trainer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiTrainerJson {

    @SerializedName("body")
    @Expose
    private Body body;

    public Body getBody() {
        return body;
    }

}
