package worldclass.ru.worldclass.Model.shedul;

/**
 * Declares no fields or methods, so Gson fills nothing in it.
 */
public class ApiSheduleJson {

}
