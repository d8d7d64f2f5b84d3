/*
 * Top-level reply of the trainer list request; Gson maps its "body" key to the Body of this
 * package.
 */
package worldclass.ru.worldclass.Model.TrainerList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiTrainerlistJson {

    @SerializedName("body")
    @Expose
    private Body body;

    public Body getBody() {
        return body;
    }

}
