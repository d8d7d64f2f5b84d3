/*
 * Holds the offers array of the reply. It starts empty, so a missing key gives no offers rather
 * than null.
 */
package worldclass.ru.worldclass.Model.off;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Body {

    @SerializedName("offers")
    @Expose
    private List<Offer> offers = new ArrayList<Offer>();

    public List<Offer> getOffers() {
        return offers;
    }

}
