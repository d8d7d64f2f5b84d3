/*
 * Holds the date, title, image and parent layout views of an event row, found by their
 * recycle_event ids once when the holder is created; the fields are protected so adapters in this
 * package set them directly.
 */
package worldclass.ru.worldclass.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import worldclass.ru.worldclass.R;

public class EventListViewHolder extends RecyclerView.ViewHolder {

    protected TextView date;
    protected TextView title;
    protected RelativeLayout parent;
    protected ImageView image;



    public EventListViewHolder(View itemView) {
        super(itemView);
        date = (TextView) itemView.findViewById(R.id.recycle_event_date);
        title = (TextView) itemView.findViewById(R.id.recycle_event_title);
        image = (ImageView) itemView.findViewById(R.id.recycle_event_image);
        parent = (RelativeLayout) itemView.findViewById(R.id.recycle_event_parentlayout);


    }
}
