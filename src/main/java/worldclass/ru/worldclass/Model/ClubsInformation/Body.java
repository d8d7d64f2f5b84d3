/*
 * Gson maps the JSON key "devisions" into a Devisions object, which in turn nests another
 * "devisions" key; the field stays null when the key is missing.
 */
package worldclass.ru.worldclass.Model.ClubsInformation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Body {

    @SerializedName("devisions")
    @Expose
    private Devisions devisions;

    /**
     * @return The devisions
     */
    public Devisions getDevisions() {
        return devisions;
    }

    /**
     * @param devisions The devisions
     */
    public void setDevisions(Devisions devisions) {
        this.devisions = devisions;
    }

}
