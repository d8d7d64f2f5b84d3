package worldclass.ru.worldclass.Utils;

import android.content.Context;

public class MakerString {

    public Context context;

    public MakerString(Context context) {
        this.context = context;
    }

    /**
     * The full name as "last name first name middle name"; empty parts are left out.
     */
    public String BuildName(String name, String lastName, String middleName) {
        StringBuilder result = new StringBuilder();
        // Order is last name, first name, middle name, e.g. ("Анна", "Смирнова", null) gives
        // "Смирнова Анна".
        for (String part : new String[]{lastName, name, middleName}) {
            if (part != null && part.trim().length() > 0) {
                // A space goes only between kept parts, so the result never starts with or doubles
                // a space.
                if (result.length() > 0) {
                    result.append(" ");
                }
                result.append(part.trim());
            }
        }
        return result.toString();
    }
}
