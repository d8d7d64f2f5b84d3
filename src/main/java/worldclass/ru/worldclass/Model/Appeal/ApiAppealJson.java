/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package worldclass.ru.worldclass.Model.Appeal;

public class ApiAppealJson {

}
