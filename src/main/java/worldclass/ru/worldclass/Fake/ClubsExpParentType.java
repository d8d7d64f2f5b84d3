/*
 * Pairs a club name with a club type, each readable through a getter and replaceable through a
 * setter. Neither value is checked, so either can be null or empty.
 */
package worldclass.ru.worldclass.Fake;

public class ClubsExpParentType {
    String club_name;
    String club_type;

    public ClubsExpParentType(String club_name, String club_type) {
        this.club_name = club_name;
        this.club_type = club_type;
    }

    public String getClub_name() {
        return club_name;
    }

    public String getClub_type() {
        return club_type;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    public void setClub_type(String club_type) {
        this.club_type = club_type;
    }
}
