/*
 * Holds one schedule entry in public fields set by a single constructor, plus a few accessors and
 * setters. The three color_ flags and goneDescription are the only fields with setters, so they
 * are the parts of an entry that change through methods after it is built; other fields change
 * only by direct assignment. Every Boolean field is an object wrapper and can hold null.
 */
package worldclass.ru.worldclass.Fake;

public class ShedulJson {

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
    public String club;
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
     * The parameter order differs from the field order: hash comes first and date comes before
     * time. Callers must follow this signature, and since many neighbouring parameters are
     * Strings, a swap would still compile.
     */
    public ShedulJson(String hash, String club_address, String club_type, String title, String id_event,
                      String club_id, int date, int time, String club, String coach, String place, String description,
                      Boolean color_calendar, Boolean color_action, Boolean color_training,
                      Boolean isPreBooked, Boolean isPrePaid, Boolean goneDescription, String training_id, String training_type) {
        this.hash = hash;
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
        this.description = description;
        this.color_calendar = color_calendar;
        this.color_action = color_action;
        this.color_training = color_training;
        this.isPreBooked = isPreBooked;
        this.isPrePaid = isPrePaid;
        this.goneDescription = goneDescription;
        this.training_id = training_id;
        this.training_type = training_type;
    }

    public String getHash() {
        return hash;
    }

    public String getClub_type() {
        return club_type;
    }

    public String getClub_id() {
        return club_id;
    }

    /**
     * Each setAdd_ setter writes the matching color_ field, so add_calendar goes into
     * color_calendar, add_action into color_action and add_training into color_training.
     */
    public void setAdd_calendar(Boolean add_calendar) {
        this.color_calendar = add_calendar;
    }

    public void setAdd_action(Boolean add_action) {
        this.color_action = add_action;
    }

    public void setAdd_training(Boolean add_training) {
        this.color_training = add_training;
    }

    /**
     * Returns the wrapper itself, so unboxing it in a condition throws when the constructor was
     * given null.
     */
    public Boolean getIsPreBooked() { return isPreBooked; }

    public Boolean getIsPrePaid() { return isPrePaid; }

    public void setGoneDescription(Boolean goneDescription) { this.goneDescription = goneDescription; }

    public String getTraining_id() { return training_id; }

    public String getTraining_type() { return training_type; }
}
