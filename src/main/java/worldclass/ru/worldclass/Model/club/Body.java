/*
 * Holds the clubs array of the reply. It starts as an empty list, so a missing key gives no clubs
 * rather than null.
 */
package worldclass.ru.worldclass.Model.club;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Body {

    @SerializedName("clubs")
    @Expose
    private List<Club> clubs = new ArrayList<Club>();

    public List<Club> getClubs() {
        return clubs;
    }

}
