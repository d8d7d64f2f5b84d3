/*
 * Stores a club name with a reception phone and a spa phone. The fields are private and have no
 * setters, so these values never change after construction.
 */
package worldclass.ru.worldclass.Fake;

public class ContactClubModel {


    private String club_name;
    private String reception_phone;
    private String spa_phone;

    /**
     * The arguments are stored exactly as passed, with no null or format checks.
     */
    public ContactClubModel(String club_name, String reception_phone, String spa_phone) {
        this.club_name = club_name;
        this.reception_phone = reception_phone;
        this.spa_phone = spa_phone;
    }

    public String getClub_name() {
        return club_name;
    }

    public String getReception_phone() {
        return reception_phone;
    }

    public String getSpa_phone() {
        return spa_phone;
    }
}
