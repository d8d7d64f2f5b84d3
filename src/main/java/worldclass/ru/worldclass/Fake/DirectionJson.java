/*
 * Wraps a single public name string set by the constructor.
 */
package worldclass.ru.worldclass.Fake;

public class DirectionJson {

    public String name;


    public DirectionJson(String name) {
        this.name = name;
    }
}
