/*
 * Declares an empty public class that has no fields or methods.
 */
package worldclass.ru.worldclass.Model.PushRegister;

public class ApiPushJson {

}
