/*
 * Declares an empty public class with no members of any kind.
 */
package worldclass.ru.worldclass.Model.Requests;

public class ApiClubRequest {

}
