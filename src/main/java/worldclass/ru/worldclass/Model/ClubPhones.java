/*
 * Groups three phone strings under a club id, all in public fields that the constructor sets and
 * that the getters and setters read or replace one at a time without checks.
 */
package worldclass.ru.worldclass.Model;

public class ClubPhones {

    public String clubs_id;
    public String reseption_phone;
    public String sale_phone;
    public String spa_phone;

    /**
     * Arguments are positional and all Strings, so the reception, sale and spa numbers must come
     * in this order.
     */
    public ClubPhones(String clubs_id, String reseption_phone, String sale_phone, String spa_phone) {
        this.clubs_id = clubs_id;
        this.reseption_phone = reseption_phone;
        this.sale_phone = sale_phone;
        this.spa_phone = spa_phone;
    }

    public String getClubs_id() {
        return clubs_id;
    }

    public void setClubs_id(String clubs_id) {
        this.clubs_id = clubs_id;
    }

    public void setReseption_phone(String reseption_phone) {
        this.reseption_phone = reseption_phone;
    }

    public String getReseption_phone() {
        return reseption_phone;
    }

    public String getSale_phone() {
        return sale_phone;
    }

    public void setSale_phone(String sale_phone) {
        this.sale_phone = sale_phone;
    }

    public String getSpa_phone() {
        return spa_phone;
    }

    public void setSpa_phone(String spa_phone) {
        this.spa_phone = spa_phone;
    }
}
