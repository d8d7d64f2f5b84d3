/*
 * Mutable data holder for one club: identity, name, address, type, city, three phone numbers with
 * weekday and weekend modes, coordinates and three further names. Each value is reachable through
 * a getter and setter pair with no checks or conversions. The later group of fields is declared
 * after the accessors that use them, which Java allows.
 */
package worldclass.ru.worldclass.API;

public class ClubItems {
    /**
     * Integer rather than int, so club_id and city_id stay null until set instead of defaulting to
     * 0; unboxing a null one throws NullPointerException.
     */
    private Integer club_id;
    private String  club_code;

    private String  name;
    private String  address;
    private String  club_type;
    private Integer city_id;
    /**
     * Phones, modes and names are all plain strings, stored and returned exactly as given.
     */
    private String  reception_phone;
    private String  beatyspa_phone;
    private String  sales_phone;

    public Integer getClub_id() {
        return club_id;
    }

    public void setClub_id(Integer club_id) {
        this.club_id = club_id;
    }

    public String getClub_code() {
        return club_code;
    }

    public void setClub_code(String club_code) {
        this.club_code = club_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getClub_type() {
        return club_type;
    }

    public void setClub_type(String club_type) {
        this.club_type = club_type;
    }

    public Integer getCity_id() {
        return city_id;
    }

    public void setCity_id(Integer city_id) {
        this.city_id = city_id;
    }

    public String getReception_phone() {
        return reception_phone;
    }

    public void setReception_phone(String reception_phone) {
        this.reception_phone = reception_phone;
    }

    public String getBeatyspa_phone() {
        return beatyspa_phone;
    }

    public void setBeatyspa_phone(String beatyspa_phone) {
        this.beatyspa_phone = beatyspa_phone;
    }

    public String getSales_phone() {
        return sales_phone;
    }

    public void setSales_phone(String sales_phone) {
        this.sales_phone = sales_phone;
    }

    /**
     * Reads a field declared near the end of the class; field order does not matter to Java, so
     * these accessors compile against the declarations below.
     */
    public String getClub_weekdays_mode() {
        return club_weekdays_mode;
    }

    public void setClub_weekdays_mode(String club_weekdays_mode) {
        this.club_weekdays_mode = club_weekdays_mode;
    }

    public String getBeatyspa_weekdays_mode() {
        return beatyspa_weekdays_mode;
    }

    public void setBeatyspa_weekdays_mode(String beatyspa_weekdays_mode) {
        this.beatyspa_weekdays_mode = beatyspa_weekdays_mode;
    }

    public String getSales_weekdays_mode() {
        return sales_weekdays_mode;
    }

    public void setSales_weekdays_mode(String sales_weekdays_mode) {
        this.sales_weekdays_mode = sales_weekdays_mode;
    }

    public String getClub_weekend_mode() {
        return club_weekend_mode;
    }

    public void setClub_weekend_mode(String club_weekend_mode) {
        this.club_weekend_mode = club_weekend_mode;
    }

    public String getBeatyspa_weekend_mode() {
        return beatyspa_weekend_mode;
    }

    public void setBeatyspa_weekend_mode(String beatyspa_weekend_mode) {
        this.beatyspa_weekend_mode = beatyspa_weekend_mode;
    }

    public String getSales_weekend_mode() {
        return sales_weekend_mode;
    }

    public void setSales_weekend_mode(String sales_weekend_mode) {
        this.sales_weekend_mode = sales_weekend_mode;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Coordinates are kept as strings, so callers must parse them before any numeric use and
     * handle a null or non-numeric value themselves.
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getBs_name() {
        return bs_name;
    }

    public void setBs_name(String bs_name) {
        this.bs_name = bs_name;
    }

    public String getRec_name() {
        return rec_name;
    }

    public void setRec_name(String rec_name) {
        this.rec_name = rec_name;
    }

    public String getSell_name() {
        return sell_name;
    }

    public void setSell_name(String sell_name) {
        this.sell_name = sell_name;
    }

    /**
     * Mode fields are grouped by prefix: club, beatyspa and sales each have one weekdays and one
     * weekend value.
     */
    private String  club_weekdays_mode;
    private String  beatyspa_weekdays_mode;
    private String  sales_weekdays_mode;
    private String  club_weekend_mode;
    private String  beatyspa_weekend_mode;
    private String  sales_weekend_mode;
    private String  longitude;
    private String  latitude;
    /**
     * bs_name, rec_name and sell_name only have setters and getters; nothing in this class links
     * them to the phone or mode fields.
     */
    private String  bs_name;
    private String  rec_name;
    private String  sell_name;
}
