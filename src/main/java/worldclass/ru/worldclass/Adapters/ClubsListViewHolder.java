/*
 * Holds a club row's checkbox and its type marker for a recycler list. Both are looked up once and
 * the asset font is applied to the checkbox when the holder is created, so every reused row keeps
 * that font.
 */
package worldclass.ru.worldclass.Adapters;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import worldclass.ru.worldclass.R;

public class ClubsListViewHolder extends RecyclerView.ViewHolder {

    public CheckBox name;
    public View marker;

    public ClubsListViewHolder(View itemView) {
        super(itemView);
        this.name = (CheckBox) itemView.findViewById(R.id.clubs_checkbox);
        this.marker = itemView.findViewById(R.id.clubs_markers);
        Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(),"AvenirNextCyr-Regular.otf");
        this.name.setTypeface(typeface);
    }
}
