/*
 * Holds a trainer entry in package-private fields, filled by one of four constructors that each
 * set a different subset. Any field a constructor skips stays null, and the getters and setters
 * only return or assign.
 */
package worldclass.ru.worldclass.Fake;

public class TrainerList {

    String club_id;
    String club_name;
    String name;
    String photo;
    Boolean check;
    String spec;
    String position;

    public TrainerList(String club_id, String club_name, String name, String photo) {
        this.club_id = club_id;
        this.club_name = club_name;
        this.name = name;
        this.photo = photo;
    }

    /**
     * Only this constructor sets position and spec, so getPosition returns null for objects made
     * any other way; spec has no getter at all.
     */
    public TrainerList(String position, String spec, String club_id, String name, String photo) {
        this.position = position;
        this.spec = spec;
        this.club_id = club_id;
        this.name = name;
        this.photo = photo;
    }

    public TrainerList(String club_id, String name, String photo) {
        this.club_id = club_id;
        this.name = name;
        this.photo = photo;
    }

    /**
     * The overload is chosen by the fifth argument's type: a Boolean selects this constructor and
     * a String the one above, while a bare null literal is ambiguous and does not compile.
     */
    public TrainerList(String club_id, String club_name, String name, String photo, Boolean check) {
        this.club_id = club_id;
        this.club_name = club_name;
        this.name = name;
        this.photo = photo;
        this.check = check;
    }

    public String getPosition() {
        return position;
    }

    public String getClub_id() {
        return club_id;
    }

    public void setClub_id(String club_id) {
        this.club_id = club_id;
    }

    public String getClub_name() {
        return club_name;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public Boolean getCheck() {
        return check;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }
}
