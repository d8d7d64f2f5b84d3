/*
 * Holds the title text view of a direction_list_element row, found once when the holder is
 * created.
 */
package worldclass.ru.worldclass.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import worldclass.ru.worldclass.R;

public class DirectionListViewHolder extends RecyclerView.ViewHolder {


    protected TextView name;


    public DirectionListViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.recycle_derection_title);


    }
}
