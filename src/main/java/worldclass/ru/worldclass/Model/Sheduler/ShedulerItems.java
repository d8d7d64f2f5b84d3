/*
 * One schedule item whose private fields are set once by the constructor and read back through
 * getters. No setters exist, so those fields cannot change after construction. value_toSort is the
 * only public field and has no getter, so other code reads or reassigns it directly. The getters
 * for id, time and name carry a leading underscore, unlike the rest.
 */
package worldclass.ru.worldclass.Model.Sheduler;

public class ShedulerItems {

    private String hash;
    private String club_address;
    private String club_type;
    /**
     * Public and without a getter, this is the only field other code can read or overwrite after
     * construction.
     */
    public String value_toSort;
    private String id;
    private String club_name;
    private String club_id;
    private String groupId;
    private int time;
    private String name;
    private String description;
    private String place;
    private String trainer;
    private String studentLevel;
    private int duration;
    private Boolean isPreBooked;
    private Boolean isPrePaid;
    private String ageGroup;
    private String programID;
    private String programType;

    /**
     * Takes twenty parameters. hash, club_address and club_type lead, and value_toSort comes
     * fourth, before id. Many neighbouring parameters are Strings, so a swapped pair compiles
     * silently and callers must keep this exact order.
     */
    public ShedulerItems(String hash, String club_address, String club_type, String value_toSort, String id, String club_name,
                         String club_id, String groupId, int time, String name, String description, String place, String trainer,
                         String studentLevel, int duration, Boolean isPreBooked, Boolean isPrePaid, String ageGroup,
                         String programID, String programType) {
        this.hash = hash;
        this.club_address = club_address;
        this.club_type = club_type;
        this.value_toSort = value_toSort;
        this.id = id;
        this.club_name = club_name;
        this.club_id = club_id;
        this.groupId = groupId;
        this.time = time;
        this.name = name;
        this.description = description;
        this.place = place;
        this.trainer = trainer;
        this.studentLevel = studentLevel;
        this.duration = duration;
        this.isPreBooked = isPreBooked;
        this.isPrePaid = isPrePaid;
        this.ageGroup = ageGroup;
        this.programID = programID;
        this.programType = programType;
    }

    public String getHash() {
        return hash;
    }

    public String getClub_address() {
        return club_address;
    }

    public String getClub_type() {
        return club_type;
    }

    public String get_id() {
        return id;
    }

    public String getClub_name() {
        return club_name;
    }

    public String getClub_id() {
        return club_id;
    }

    public String getGroupId() {
        return groupId;
    }

    public int get_time() {
        return time;
    }

    public String get_name() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPlace() {
        return place;
    }

    public String getTrainer() {
        return trainer;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Returns the Boolean wrapper as stored. It is null when the constructor was given null, and
     * unboxing it then throws.
     */
    public Boolean getIsPreBooked() {
        return isPreBooked;
    }

    /**
     * Same as getIsPreBooked: the wrapper may be null, so test it before using it as a plain
     * boolean.
     */
    public Boolean getIsPrePaid() {
        return isPrePaid;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public String getProgramID() {
        return programID;
    }

    public String getProgramType() {
        return programType;
    }
}
