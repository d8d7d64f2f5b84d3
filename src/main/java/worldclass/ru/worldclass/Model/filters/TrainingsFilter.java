/*
 * Pairs a filter name with a Boolean checked flag. The flag can change through setCheked or the
 * public field, and it may hold null.
 */
package worldclass.ru.worldclass.Model.filters;

public class TrainingsFilter {

    private String name;
    public Boolean cheked;

    public TrainingsFilter(String name, Boolean cheked) {
        this.name = name;
        this.cheked = cheked;
    }

    public String getName() {
        return name;
    }

    public Boolean getCheked() {
        return cheked;
    }

    public void setCheked(Boolean cheked) {
        this.cheked = cheked;
    }
}
