package worldclass.ru.worldclass.Model.ClubsInformation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Same shape and keys as ClubContactSchedule and ClubBranchSchedule. Gson fills missing keys as
 * null.
 */
public class ClubLocationSchedule {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("tel")
    @Expose
    private String tel;
    /**
     * Opening times stay unparsed strings, so any format check must happen where they are used.
     */
    @SerializedName("weekdaysTime")
    @Expose
    private String weekdaysTime;
    @SerializedName("holidaysTime")
    @Expose
    private String holidaysTime;

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return The tel
     */
    public String getTel() {
        return tel;
    }

    /**
     * @param tel The tel
     */
    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * @return The weekdaysTime
     */
    public String getWeekdaysTime() {
        return weekdaysTime;
    }

    /**
     * @param weekdaysTime The weekdaysTime
     */
    public void setWeekdaysTime(String weekdaysTime) {
        this.weekdaysTime = weekdaysTime;
    }

    /**
     * @return The holidaysTime
     */
    public String getHolidaysTime() {
        return holidaysTime;
    }

    /**
     * @param holidaysTime The holidaysTime
     */
    public void setHolidaysTime(String holidaysTime) {
        this.holidaysTime = holidaysTime;
    }

}
