/*
 * Maps the JSON keys "1", "2" and "3" to three schedule objects of different types. Java field
 * names cannot be bare digits, so SerializedName carries the keys.
 */
package worldclass.ru.worldclass.Model.ClubsInformation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Devisions_ {

    @SerializedName("1")
    @Expose
    private ClubContactSchedule _1;
    @SerializedName("2")
    @Expose
    private ClubBranchSchedule _2;
    @SerializedName("3")
    @Expose
    private ClubLocationSchedule _3;

    public ClubContactSchedule get1() {
        return _1;
    }

    public ClubBranchSchedule get2() {
        return _2;
    }

    public ClubLocationSchedule get3() {
        return _3;
    }

}
