/*
 * Holds the trainersList array of the reply. The list starts empty, so a reply without that key
 * leaves an empty list rather than null.
 */
package worldclass.ru.worldclass.Model.TrainerList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Body {

    @SerializedName("trainersList")
    @Expose
    private List<TrainersList> trainersList = new ArrayList<TrainersList>();

    public List<TrainersList> getTrainersList() {
        return trainersList;
    }

}
