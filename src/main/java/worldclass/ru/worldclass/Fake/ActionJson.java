/*
 * Holds the data for one scheduled entry in public mutable fields, all filled in one go by the
 * constructor. Only goneDescription has a setter, and only club_type and training_id have getters,
 * so callers read or change every other field directly.
 */
package worldclass.ru.worldclass.Fake;

public class ActionJson {
    public String clib_id;
    public String title;
    public String description;
    public String id_event;
    /**
     * Times are plain ints stored unchecked, so nothing enforces time_end being after time_start.
     */
    public int time_start;
    public int time_end;
    public String club;
    public String coach;
    public String place;
    /**
     * Boxed Boolean, so it can be null; unboxing a null value in a condition throws
     * NullPointerException.
     */
    public Boolean goneDescription;
    public String club_type;
    public String training_id;

    public ActionJson(String clib_id,
                      String title,
                      String description,
                      String id_event,
                      int time_start,
                      int time_end,
                      String club,
                      String coach,
                      String place,
                      Boolean goneDescription,
                      String club_type,
                      String training_id) {
        this.clib_id = clib_id;
        this.title = title;
        this.description = description;
        this.id_event = id_event;
        this.time_start = time_start;
        this.time_end = time_end;
        this.club = club;
        this.coach = coach;
        this.place = place;
        this.goneDescription = goneDescription;
        this.club_type = club_type;
        this.training_id = training_id;
    }

    /**
     * This is the only mutator method, though public fields can still be assigned directly.
     */
    public void setGoneDescription(Boolean goneDescription) {
        this.goneDescription = goneDescription;
    }

    public String getClub_type() {
        return club_type;
    }

    public String getTraining_id() {
        return training_id;
    }
}
