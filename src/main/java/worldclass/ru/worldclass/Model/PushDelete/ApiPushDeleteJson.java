/*
 * Declares an empty public class with no fields or methods.
 */
package worldclass.ru.worldclass.Model.PushDelete;

public class ApiPushDeleteJson {

}
