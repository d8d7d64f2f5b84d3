/*
 * Holds one schedule entry as a flat record of public fields, filled once through the 21-argument
 * constructor and then read or changed either directly or through the accessors. No method does
 * more than return or assign a single field, so nothing is checked or derived here. Several fields
 * have only a getter or only a setter, and the Add_ accessors reach the color_ fields, so a
 * field's name does not tell you which accessor touches it.
 */
package worldclass.ru.worldclass.Fake;

public class ShedulJsonCategory {

    public String club_address;
    public String club_type;
    public String hash;
    public String id_event;
    public String club_id;
    public String coach;
    public String place;
    public String title;
    public int time;
    public int date;
    public String value_toSort;
    public String club;
    /**
     * These and the other Boolean fields are boxed, so they may hold null; unboxing one in a
     * condition such as if (color_action) would throw NullPointerException.
     */
    public Boolean color_calendar;
    public Boolean color_action;
    public Boolean color_training;
    public String description;
    public String training_type;
    public String training_id;
    public Boolean goneDescription;

    public Boolean isPreBooked;
    public Boolean isPrePaid;



    /**
     * Arguments are stored by position, and their order differs from the declaration order above:
     * date comes before time, both ints, and long runs of Strings sit side by side, so swapping
     * two neighbours compiles and silently fills the wrong fields.
     */
    public ShedulJsonCategory(String hash, String value_toSort, String club_address, String club_type, String title, String id_event,
                              String club_id, int date, int time, String club, String coach, String place, String description,
                              Boolean color_calendar, Boolean color_action, Boolean color_training,
                              Boolean isPreBooked, Boolean isPrePaid,  Boolean goneDescription, String training_id, String training_type) {
        this.hash = hash;
        this.value_toSort = value_toSort;
        this.club_address = club_address;
        this.club_type = club_type;
        this.title = title;
        this.id_event = id_event;
        this.club_id = club_id;
        this.date = date;
        this.time = time;
        this.club = club;
        this.coach = coach;
        this.place = place;
        this.color_calendar = color_calendar;
        this.color_action = color_action;
        this.color_training = color_training;
        this.isPreBooked  = isPreBooked;
        this.isPrePaid  = isPrePaid;
        this.description =  description;
        this.goneDescription =  goneDescription;
        this.training_id = training_id;
        this.training_type = training_type;

    }

    public String getHash() {
        return hash;
    }

    public String getClub_address() {
        return club_address;
    }

    public void setClub_address(String club_address) {
        this.club_address = club_address;
    }

    public String getClub_type() {
        return club_type;
    }

    public void setClub_type(String club_type) {
        this.club_type = club_type;
    }

    public String getId_event() {
        return id_event;
    }

    public void setId_event(String id_event) {
        this.id_event = id_event;
    }

    public String getClub_id() {
        return club_id;
    }

    public void setClub_id(String club_id) {
        this.club_id = club_id;
    }

    /**
     * Reads color_calendar. The Add_ getters and setters below map to color_calendar, color_action
     * and color_training, so both names address the same state.
     */
    public Boolean getAdd_calendar() {
        return color_calendar;
    }

    public void setAdd_calendar(Boolean add_calendar) {
        this.color_calendar = add_calendar;
    }

    public Boolean getAdd_action() {
        return color_action;
    }

    public void setAdd_action(Boolean add_action) {
        this.color_action = add_action;
    }

    public Boolean getAdd_training() {
        return color_training;
    }

    public void setAdd_training(Boolean add_training) {
        this.color_training = add_training;
    }

    public String getCoach() {
        return coach;
    }

    public void setCoach(String coach) {
        this.coach = coach;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public Boolean getIsPreBooked() { return isPreBooked; }

    public void setIsPreBooked(Boolean isPreBooked) { this.isPreBooked = isPreBooked; }

    public Boolean getIsPrePaid() { return isPrePaid; }

    public void setIsPrePaid(Boolean isPrePaid) { this.isPrePaid = isPrePaid; }

    /**
     * goneDescription has no getter here, so it is read through the public field.
     */
    public void setGoneDescription(Boolean goneDescription) { this.goneDescription = goneDescription;    }

    public String getTraining_id() { return training_id; }

    public String getTraining_type() { return training_type; }
}
