/*
 * Describes one row of the action list by finding its child views once and keeping them in public
 * fields, so the adapter can fill and show or hide them without searching the layout again. The
 * constructor looks up every view by id in the inflated row, then gives the text views a font
 * loaded from the app's assets. The adapter in the same package reads these fields, including the
 * protected row container, on every bind.
 */
package worldclass.ru.worldclass.Adapters;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import worldclass.ru.worldclass.R;

public class ActionListViewHolder extends RecyclerView.ViewHolder {

    public TextView time_start;
    public TextView time_end;
    public TextView title;
    public TextView club;
    public TextView shedulDescription;
    public TextView coach;
    public TextView place;
    public TextView outdoor;

    public ImageView mycalendar;
    public ImageView myaction;
    public ImageView mytraining;

    public LinearLayout coach_level;
    public LinearLayout club_level;
    public LinearLayout shedulLevelPlace;
    public LinearLayout shedulLevelDescription;
    public LinearLayout shedulParent;

    public LinearLayout outdoor_level;

    public View divider;
    /**
     * Row container that takes the tap and long-press listeners; it is protected, so only this
     * package and subclasses can reach it.
     */
    protected LinearLayout parent;

    /**
     * Coloured strip that the adapter paints according to the item's club type.
     */
    public View marker;


    public ActionListViewHolder(View itemView) {
        super(itemView);
        time_start = (TextView)itemView.findViewById(R.id.recycle_action_date);
        time_end = (TextView)itemView.findViewById(R.id.recycle_action_time);
        title = (TextView)itemView.findViewById(R.id.recycle_action_title);

        club = (TextView)itemView.findViewById(R.id.recycle_action_club);

        coach = (TextView)itemView.findViewById(R.id.shedul_pic_coach);
        place = (TextView)itemView.findViewById(R.id.shedul_pic_location);


        mycalendar = (ImageView)itemView.findViewById(R.id.shedul_add_to_calendar1);
        myaction = (ImageView)itemView.findViewById(R.id.shedul_add_to_active1);
        mytraining = (ImageView)itemView.findViewById(R.id.shedul_add_to_training1);


        coach_level = (LinearLayout)itemView.findViewById(R.id.coach_level);
        club_level = (LinearLayout)itemView.findViewById(R.id.club_level);

        parent = (LinearLayout)itemView.findViewById(R.id.recycle_action_parentlayout);

        shedulLevelPlace = (LinearLayout)itemView.findViewById(R.id.shedul_level_place);
        shedulLevelDescription = (LinearLayout)itemView.findViewById(R.id.shedul_level_description);
        shedulDescription = (TextView)itemView.findViewById(R.id.shedul_description);
        shedulParent = (LinearLayout)itemView.findViewById(R.id.shedul_parent);

        marker = itemView.findViewById(R.id.clubs_color_marker);


        outdoor_level = (LinearLayout)itemView.findViewById(R.id.outdoor_level);
        outdoor = (TextView)itemView.findViewById(R.id.outdoor_text);

        divider = itemView.findViewById(R.id.divider_item_shedul);



        // A new Typeface is built from the asset file for each holder; the file must exist in
        // assets. Each text view below must be present in the row layout, because a missing id
        // gives null and the setTypeface call on it throws NullPointerException.
        Typeface typeface =  Typeface.createFromAsset(itemView.getContext().getAssets(), "AvenirNextCyr-Regular.otf");
        time_start.setTypeface(typeface);
        time_end.setTypeface(typeface);
        title.setTypeface(typeface);
        club.setTypeface(typeface);
        coach.setTypeface(typeface);
        place.setTypeface(typeface);
        shedulDescription.setTypeface(typeface);
        outdoor.setTypeface(typeface);
    }


}
