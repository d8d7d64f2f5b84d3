package worldclass.ru.worldclass.Utils;

import android.text.Html;

public class Mnemoniks {

    public Mnemoniks() {
    }

    /**
     * Decodes HTML entities, e.g. "&quot;" and "&nbsp;", in a club address. null stays null.
     */
    public String clearing(String address) {
        if (address == null) {
            return null;
        }
        // Tags are dropped too; trim cuts ordinary whitespace at the ends.
        return Html.fromHtml(address).toString().trim();
    }
}
