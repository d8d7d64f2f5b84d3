package worldclass.ru.worldclass.Model.ClubsInformation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson maps each field from the key named in its SerializedName. Keys missing from the JSON leave
 * the field null.
 */
public class ClubContactSchedule {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("tel")
    @Expose
    private String tel;
    /**
     * Kept as a raw string and never parsed here, so its format is whatever the JSON supplies.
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
