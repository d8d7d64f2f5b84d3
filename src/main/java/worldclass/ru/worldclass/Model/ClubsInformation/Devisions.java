/*
 * Forms the middle level of a Gson mapping: its own "devisions" key is read into a Devisions_, so
 * the JSON shape is devisions inside devisions.
 */
package worldclass.ru.worldclass.Model.ClubsInformation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Devisions {

    @SerializedName("devisions")
    @Expose
    private Devisions_ devisions;

    /**
     * @return The devisions
     */
    public Devisions_ getDevisions() {
        return devisions;
    }

    /**
     * @param devisions The devisions
     */
    public void setDevisions(Devisions_ devisions) {
        this.devisions = devisions;
    }

}
