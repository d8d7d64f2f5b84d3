/*
 * Holds a single guid, which Gson serializes under the JSON key guid.
 */
package worldclass.ru.worldclass.API;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("guid")
     String guid;

    public User(String guid) {
        this.guid = guid;
    }
}
