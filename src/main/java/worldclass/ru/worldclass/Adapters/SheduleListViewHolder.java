/*
 * Holds the views of one schedule row so the binding code can fill them without repeated lookups.
 * The constructor finds each text, image, layout and plain view by resource id once, then applies
 * a single asset font to the text views. All fields are public, so callers reach the views
 * directly. The holder stores no row data of its own.
 */
package worldclass.ru.worldclass.Adapters;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import worldclass.ru.worldclass.R;

public class SheduleListViewHolder extends RecyclerView.ViewHolder {

    public TextView coach;

    public TextView title, time_start, time_end, place, club;
    public LinearLayout root, coach_level;
    public LinearLayout sub_root;


    public ImageView mytraining, mycalendar, myaction, shedulisPreBooked_pic, shedulisPrePaid_pic;
    public TextView shedulisPreBooked_text, shedulisPrePaid_text;
    public LinearLayout shedulPaidBroked, shedulLevelDescription, shedulLevelPlace, shedulParent;
    public TextView shedulDescription, outdoor;
    public LinearLayout club_level, outdoor_level;

    public View marker;
    public View divider;

    /**
     * itemView must come from a layout holding every id below. A view of another type makes its
     * cast throw ClassCastException. An id that is not found leaves its field null, and for a text
     * view the typeface calls below then throw NullPointerException.
     */
    public SheduleListViewHolder(View itemView) {
        super(itemView);
        time_start = (TextView) itemView.findViewById(R.id.recycle_action_date);
        time_end = (TextView) itemView.findViewById(R.id.recycle_action_time);
        title = (TextView) itemView.findViewById(R.id.recycle_action_title);
        club = (TextView) itemView.findViewById(R.id.recycle_action_club);


        coach = (TextView) itemView.findViewById(R.id.shedul_pic_coach);
        place = (TextView) itemView.findViewById(R.id.shedul_pic_location);

        // These three icons are separate image views, each found by its own id.
        mycalendar = (ImageView) itemView.findViewById(R.id.shedul_add_to_calendar1);
        myaction = (ImageView) itemView.findViewById(R.id.shedul_add_to_active1);
        mytraining = (ImageView) itemView.findViewById(R.id.shedul_add_to_training1);

        coach_level = (LinearLayout) itemView.findViewById(R.id.coach_level);

        shedulisPreBooked_pic = (ImageView) itemView.findViewById(R.id.shedul_isPreBooked_pic);
        shedulisPreBooked_text = (TextView) itemView.findViewById(R.id.shedul_isPreBooked_text);
        shedulisPrePaid_pic = (ImageView) itemView.findViewById(R.id.shedul_isPrePaid_pic);
        shedulisPrePaid_text = (TextView) itemView.findViewById(R.id.shedul_isPrePaid_text);
        shedulPaidBroked = (LinearLayout) itemView.findViewById(R.id.shedul_paid_broked);
        shedulLevelDescription = (LinearLayout) itemView.findViewById(R.id.shedul_level_description);
        shedulLevelPlace = (LinearLayout) itemView.findViewById(R.id.shedul_level_place);
        shedulParent = (LinearLayout) itemView.findViewById(R.id.shedul_parent);
        club_level = (LinearLayout) itemView.findViewById(R.id.club_level);
        outdoor_level = (LinearLayout) itemView.findViewById(R.id.outdoor_level);

        shedulDescription = (TextView) itemView.findViewById(R.id.shedul_description);
        outdoor = (TextView) itemView.findViewById(R.id.outdoor_text);

        // The marker and divider are kept as plain View, so only View methods such as visibility
        // or background apply without a cast.
        marker = itemView.findViewById(R.id.clubs_color_marker);
        divider = itemView.findViewById(R.id.divider_item_shedul);

        root = (LinearLayout) itemView.findViewById(R.id.recycle_action_parentlayout);
        sub_root = (LinearLayout) itemView.findViewById(R.id.sub_root);


        // A new Typeface is created from the asset file for each holder constructed. Setting it
        // here means the binding code never has to set the font again.
        Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "AvenirNextCyr-Regular.otf");
        time_start.setTypeface(typeface);
        time_end.setTypeface(typeface);
        title.setTypeface(typeface);
        coach.setTypeface(typeface);
        place.setTypeface(typeface);

        // Every text view found above receives the same font, including the status texts,
        // description, club and outdoor labels.
        shedulisPreBooked_text.setTypeface(typeface);
        shedulisPrePaid_text.setTypeface(typeface);
        shedulDescription.setTypeface(typeface);
        club.setTypeface(typeface);
        outdoor.setTypeface(typeface);


    }
}
