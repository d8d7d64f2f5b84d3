/*
 * Pairs a public club name with an int hide value, both set by the constructor.
 */
package worldclass.ru.worldclass.Fake;

public class ClubsJson {


    public String club_name;
    public int hide;

    public ClubsJson(String club_name, int hide) {
        this.club_name = club_name;
        this.hide = hide;
    }
}
