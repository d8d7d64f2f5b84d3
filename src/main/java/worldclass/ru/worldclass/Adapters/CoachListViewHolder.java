/*
 * Holds the name, photo and parent layout views of a trainer_list_element row, found once when the
 * holder is made so binding needs no further lookups; the fields are protected so adapters in this
 * package read them directly.
 */
package worldclass.ru.worldclass.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import worldclass.ru.worldclass.R;

public class CoachListViewHolder extends RecyclerView.ViewHolder {

    protected RelativeLayout parent;
    protected TextView name;
    protected ImageView image;




    public CoachListViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.recycle_trainer_name);
        image = (ImageView) itemView.findViewById(R.id.recycle_trainer_image);
        parent = (RelativeLayout) itemView.findViewById(R.id.recycle_trainer_parentlayout);


    }
}
