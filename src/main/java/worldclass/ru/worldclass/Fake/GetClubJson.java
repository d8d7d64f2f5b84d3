/*
 * Describes a club by id, name, address, type, a check flag, a sort value and a spa flag. Three
 * constructors each fill a different subset of these fields. Every field has a getter and setter
 * except sort_one, which has neither, and isSpa, which has only a getter.
 */
package worldclass.ru.worldclass.Fake;

public class GetClubJson {
    public String id;
    public String name;
    public String address;
    public String type;
    public Boolean check;
    public String sort_one;
    public Boolean isSpa;


    /**
     * This is the only constructor that sets isSpa. Note that sort_one comes before id.
     */
    public GetClubJson(String sort_one,String id, String name, String address, String type, Boolean check,Boolean isSpa) {
        this.sort_one = sort_one;
        this.id = id;
        this.name = name;
        this.address = address;
        this.type = type;
        this.check = check;
        this.isSpa = isSpa;
    }

    /**
     * Leaves isSpa null, so getIsSpa() returns null for these objects.
     */
    public GetClubJson(String sort_one, String id, String name, String address, String type, Boolean check) {
        this.sort_one = sort_one;
        this.id = id;
        this.name = name;
        this.address = address;
        this.type = type;
        this.check = check;
    }

    /**
     * Leaves both sort_one and isSpa null.
     */
    public GetClubJson(String id, String name, String address, String type, Boolean check) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.type = type;
        this.check = check;
    }

    /**
     * Can return null for objects built without the isSpa argument.
     */
    public Boolean getIsSpa() {
        return isSpa;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getCheck() {
        return check;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }


}
