/*
 * Pairs a name with a check flag. Only the flag can change after construction, either through
 * setCheck or the public field.
 */
package worldclass.ru.worldclass.Model;

public class SpaCheked {

    public String name;
    public boolean check;

    public SpaCheked(String name, boolean check) {
        this.name = name;
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
