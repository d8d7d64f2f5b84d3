/*
 * Holds the events array of the reply. It starts empty, so a missing key gives no events rather
 * than null.
 */
package worldclass.ru.worldclass.Model.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Body {

    @SerializedName("events")
    @Expose
    private List<Event> events = new ArrayList<Event>();

    public List<Event> getEvents() {
        return events;
    }

}
