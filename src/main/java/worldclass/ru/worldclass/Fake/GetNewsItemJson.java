/*
 * Declares an empty public class in the Fake package; it has no fields or methods.
 */
package worldclass.ru.worldclass.Fake;

public class GetNewsItemJson {

}
