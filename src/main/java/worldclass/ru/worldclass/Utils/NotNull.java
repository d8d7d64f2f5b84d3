package worldclass.ru.worldclass.Utils;

public class NotNull {

    public NotNull() {
    }

    /**
     * null becomes "", any other string is returned as it is.
     */
    public String Replace(String value) {
        // Callers can append or compare the result without a null check.
        return value == null ? "" : value;
    }
}
