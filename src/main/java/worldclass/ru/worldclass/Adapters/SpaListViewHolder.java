/*
 * Holds the single check box of a spa list row, looked up once by id and given the asset font.
 */
package worldclass.ru.worldclass.Adapters;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import worldclass.ru.worldclass.R;

public class SpaListViewHolder extends RecyclerView.ViewHolder {
    public CheckBox name;


    public SpaListViewHolder(View itemView) {
        super(itemView);
        Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "AvenirNextCyr-Regular.otf");
        // The check box also serves as the row's label; the adapters set its text to the item
        // name.
        name = (CheckBox) itemView.findViewById(R.id.spa_checkbox);
        name.setTypeface(typeface);
    }
}
