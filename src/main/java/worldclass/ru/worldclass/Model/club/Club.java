/*
 * One club in the clubs reply, exposed read-only through getters. guid, name, division and
 * gymAddress are strings. isSpa is a Boolean wrapper, so it is null when the key is missing, and
 * unboxing it in a condition then throws.
 */
package worldclass.ru.worldclass.Model.club;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Club {

    @SerializedName("guid")
    @Expose
    private String guid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("division")
    @Expose
    private String division;
    @SerializedName("gymAddress")
    @Expose
    private String gymAddress;
    @SerializedName("isSpa")
    @Expose
    private Boolean isSpa;

    public String getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }

    public String getDivision() {
        return division;
    }

    public String getGymAddress() {
        return gymAddress;
    }

    public Boolean getIsSpa() {
        return isSpa;
    }

}
