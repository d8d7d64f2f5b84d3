/*
 * Holds a club id and name in two public fields, with only the implicit constructor.
 */
package worldclass.ru.worldclass.Model;

public class ClubsCheked {

    public String tobase_club_id;
    public String tobase_club_name;

}
