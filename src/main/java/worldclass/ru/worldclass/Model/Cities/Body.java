/*
 * Inner body of the cities reply. The list starts empty, so it stays non-null when the "cities"
 * key is missing.
 */
package worldclass.ru.worldclass.Model.Cities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import worldclass.ru.worldclass.Model.CitiesContent;

public class Body {

    @SerializedName("cities")
    @Expose
    private List<CitiesContent> cities = new ArrayList<CitiesContent>();

    public List<CitiesContent> getCities() {
        return cities;
    }

}
