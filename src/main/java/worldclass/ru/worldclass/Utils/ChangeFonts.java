/*
 * Walks the view tree depth first: each ViewGroup is recursed into, and each TextView, including
 * subclasses such as Button and EditText, gets the typeface loaded from assets.
 */
package worldclass.ru.worldclass.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Regular twin of MainActivity.overrideFonts: every TextView under v gets the regular font.
 */
public class ChangeFonts {

    public static void overrideFonts(final Context context, final View v) {
        try
        {
            // Each call has its own try, so an exception at one view is dropped there and its
            // siblings are still processed.
            if (v instanceof ViewGroup)
            {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++)
                {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            }
            else if (v instanceof TextView)
            {
                // The asset is loaded again for every TextView reached.
                Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "AvenirNextCyr-Regular.otf");
                ((TextView) v).setTypeface(myTypeface);
            }
        }
        catch (Exception e)
        {

        }
    }
}
