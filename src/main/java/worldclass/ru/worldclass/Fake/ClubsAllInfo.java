/*
 * Holds a club's name, type, address and an optional sort key, plus a phone number, weekday text
 * and holiday text for each of the club, sale and spa contacts. The two constructors differ only
 * in sort_key, and read access goes through getters. The fields are package-private with no
 * setters, so only classes in this package can change them after construction.
 */
package worldclass.ru.worldclass.Fake;

public class ClubsAllInfo {

    String club_name;
    String club_type;
    String club_address;
    String clubTel;
    String clubWeekDay;
    String clubHoliDay;
    String saleTel;
    String saleWeekDay;
    String saleHoliDay;
    String spaTel;
    String spaWeekDay;
    String spabHoliDay;
    /**
     * Boxed Boolean that may be null, so callers that unbox getIsSpa() directly risk a
     * NullPointerException.
     */
    Boolean isSpa;
    /**
     * Stays null when the second constructor is used, so getSort_key() must be treated as
     * optional.
     */
    String sort_key;



    /**
     * Here sort_key is the fourth parameter, between club_address and clubTel, not in field order.
     * Because every argument before isSpa is a String, swapping positions compiles silently.
     */
    public ClubsAllInfo(String club_name, String club_type, String club_address, String sort_key, String clubTel, String clubWeekDay, String clubHoliDay, String saleTel, String saleWeekDay, String saleHoliDay, String spaTel, String spaWeekDay, String spabHoliDay, Boolean isSpa) {
        this.club_name = club_name;
        this.club_type = club_type;
        this.club_address = club_address;
        this.sort_key = sort_key;
        this.clubTel = clubTel;
        this.clubWeekDay = clubWeekDay;
        this.clubHoliDay = clubHoliDay;
        this.saleTel = saleTel;
        this.saleWeekDay = saleWeekDay;
        this.saleHoliDay = saleHoliDay;
        this.spaTel = spaTel;
        this.spaWeekDay = spaWeekDay;
        this.spabHoliDay = spabHoliDay;
        this.isSpa = isSpa;
    }
    /**
     * Leaves sort_key unassigned, so it keeps its default of null.
     */
    public ClubsAllInfo(String club_name, String club_type, String club_address, String clubTel, String clubWeekDay, String clubHoliDay, String saleTel, String saleWeekDay, String saleHoliDay, String spaTel, String spaWeekDay, String spabHoliDay, Boolean isSpa) {
        this.club_name = club_name;
        this.club_type = club_type;
        this.club_address = club_address;
        this.clubTel = clubTel;
        this.clubWeekDay = clubWeekDay;
        this.clubHoliDay = clubHoliDay;
        this.saleTel = saleTel;
        this.saleWeekDay = saleWeekDay;
        this.saleHoliDay = saleHoliDay;
        this.spaTel = spaTel;
        this.spaWeekDay = spaWeekDay;
        this.spabHoliDay = spabHoliDay;
        this.isSpa = isSpa;
    }

    public Boolean getIsSpa() {
        return isSpa;
    }

    public String getClub_name() {
        return club_name;
    }

    public String getClub_type() {
        return club_type;
    }

    public String getClub_address() {
        return club_address;
    }

    public String getSort_key() {
        return sort_key;
    }

    public String getClubTel() {
        return clubTel;
    }

    public String getClubWeekDay() {
        return clubWeekDay;
    }

    public String getClubHoliDay() {
        return clubHoliDay;
    }

    public String getSaleTel() {
        return saleTel;
    }

    public String getSaleWeekDay() {
        return saleWeekDay;
    }

    public String getSaleHoliDay() {
        return saleHoliDay;
    }

    public String getSpaTel() {
        return spaTel;
    }

    public String getSpaWeekDay() {
        return spaWeekDay;
    }

    public String getSpabHoliDay() {
        return spabHoliDay;
    }
}
