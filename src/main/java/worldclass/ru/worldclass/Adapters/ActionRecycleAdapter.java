/*
 * Shows a list of ActionJson items as rows whose text is filled and whose sections are shown or
 * hidden from each item's fields. A tap on a row expands or collapses its description and writes
 * that state back into the item, so a row that is scrolled away and bound again looks the same. A
 * tap on the club name stores the club in a static field and opens the clubs screen. A long press
 * asks for confirmation, then removes the item from the list and deletes its row from the "action"
 * table. The database helper used for deletion is created in onCreateViewHolder, which always runs
 * before any row can be bound or pressed.
 */
package worldclass.ru.worldclass.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Fake.ActionJson;
import worldclass.ru.worldclass.MainActivity;
import worldclass.ru.worldclass.NavigationBlock.Clubs.Clubs;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.TimeMachine;

public class ActionRecycleAdapter extends RecyclerView.Adapter<ActionListViewHolder> {
    /**
     * Backing list passed in by the caller; deletion removes items from this same list.
     */
    List<ActionJson> content;
    FragmentActivity mFragmentActivity;
    /**
     * Replaced by the pressed view's context on each long press.
     */
    Context context;


    private TimeMachine time;
    /**
     * Helper that is created again for every new holder; the most recent one serves deletions.
     */
    public CreateDB base;
    private SQLiteDatabase db;
    AlertDialog.Builder ad;

    public Fragment myContext;

    /**
     * Set on every bind and again when a deletion is confirmed, so the delete uses the id of the
     * row that was pressed.
     */
    public String idToDelete;


    public ActionRecycleAdapter(List<ActionJson> content, FragmentActivity fragmentActivity, Context context)
    {
        this.content = content;
        this.mFragmentActivity = fragmentActivity;
        this.context = context;
    }


    @Override
    public ActionListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sheduler_list_element_action_reformat, viewGroup, false);

        ActionListViewHolder holder = new ActionListViewHolder(v);
        base = new CreateDB(context);
        return holder;



    }



    @Override
    public void onBindViewHolder(final ActionListViewHolder holder, final int position)
    {



        // A new TimeMachine is made on every bind to format the start and end times.
        time = new TimeMachine(context);

        holder.time_start.setText(time.UnixTimeHoursConvertToString(content.get(position).time_start));
        holder.time_end.setText(time.UnixTimeHoursConvertToString(content.get(position).time_end));
        // Capitalises only the first letter, so "YOGA CLASS" becomes "Yoga class"; the title must
        // not be empty, because substring(0,1) throws on an empty string.
        holder.title.setText(content.get(position).title.toLowerCase().substring(0,1).toUpperCase()
                + content.get(position).title.toLowerCase().substring(1).toLowerCase());
            holder.club.setText(content.get(position).club);
            holder.shedulDescription.setText(content.get(position).description);
            holder.place.setText(content.get(position).place);

        // Rows are recycled, so each visibility is set in both branches to clear state left by an
        // earlier item.
        if(content.get(position).club.equals("")){
            holder.club_level.setVisibility(View.GONE);
        }else {
            holder.club_level.setVisibility(View.VISIBLE);
        }

        // An event shows no end time; any other row shows it again, as the row may be recycled.
        if(content.get(position).clib_id.equals("event")){
            holder.time_end.setVisibility(View.GONE);
        }else {
            holder.time_end.setVisibility(View.VISIBLE);
        }

        // Only the last row shows its divider; with 5 items, only position 4 shows it.
        if(position == getItemCount()-1){
            holder.divider.setVisibility(View.VISIBLE);
        }else{
            holder.divider.setVisibility(View.GONE);
        }

        // Each check runs in turn, so the training-id check comes last and wins over the club
        // colour. If an item has no club type, equals throws, the exception is caught and the
        // marker keeps its previous colour.
        try {
            if(content.get(position).getClub_type().equals("WorldClass")){
                holder.marker.setBackgroundColor(Color.rgb(255,21,30));
            }
            if(content.get(position).getClub_type().equals("WorldClassLite")){
                holder.marker.setBackgroundColor(Color.rgb(35,176,95));
            }
            if(content.get(position).getClub_type().equals("WorldClassVip")){
                holder.marker.setBackgroundColor(Color.rgb(103,47,31));
            }
            if(content.get(position).getTraining_id().equals("00000003822")){
                holder.marker.setBackgroundColor(Color.rgb(119,119,119));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // this training id is shown with the outdoor row instead of the club row
        if(content.get(position).getTraining_id().equals("00000003822")){
            holder.club_level.setVisibility(View.GONE);
            holder.outdoor_level.setVisibility(View.VISIBLE);
        }else{
            // Repeats the empty-club rule, because this block runs after the earlier one and would
            // otherwise leave its choice in place.
            holder.club_level.setVisibility(content.get(position).club.equals("") ? View.GONE : View.VISIBLE);
            holder.outdoor_level.setVisibility(View.GONE);
        }

        // A goneDescription of false means collapsed: the description and coach rows are hidden.
        // When it is true, the coach row is shown only if a coach name exists.
        if(content.get(position).goneDescription == false){
            holder.shedulLevelDescription.setVisibility(View.GONE);
            holder.coach_level.setVisibility(View.GONE);
        } else {
            holder.shedulLevelDescription.setVisibility(View.VISIBLE);
            if(content.get(position).coach.equals("")){
                holder.coach_level.setVisibility(View.GONE);
            }else {
                holder.coach_level.setVisibility(View.VISIBLE);
            }
        }
        holder.coach.setText(content.get(position).coach);
        System.out.println();


        // Decides the direction from the current visibility of the description, then saves the new
        // state into the item so the next bind restores it. The place row opens only for a
        // non-empty place, and the coach row only for a non-empty coach.
        View.OnClickListener showMoreByClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(holder.shedulLevelDescription.getVisibility() == View.GONE){

                   holder.shedulLevelDescription.setVisibility(View.VISIBLE);
                   content.get(position).setGoneDescription(true);
                   holder.coach_level.setVisibility(View.VISIBLE);
                   if(!content.get(position).place.equals("")){
                        holder.shedulLevelPlace.setVisibility(View.VISIBLE);
                   }
                   if(content.get(position).coach.equals("")){
                       holder.coach_level.setVisibility(View.GONE);
                   }else {
                       holder.coach_level.setVisibility(View.VISIBLE);
                   }
               }else {
                   holder.shedulLevelDescription.setVisibility(View.GONE);
                   content.get(position).setGoneDescription(false);
                   holder.shedulLevelPlace.setVisibility(View.GONE);
                   holder.coach_level.setVisibility(View.GONE);
               }
            }
        };
        // Stores the club name in Contract.selectClub before replacing the content frame, so the
        // Clubs fragment can read which club to show. The back stack entry lets Back return to
        // this list. The activity must be a MainActivity, or the cast throws ClassCastException.
        View.OnClickListener toClubPage = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Contract.selectClub = content.get(position).club;
                mFragmentActivity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, new Clubs())
                        .addToBackStack(null)
                        .commit();
                MainActivity.navigationView.setCheckedItem(R.id.menu_clubs);
                ((MainActivity)mFragmentActivity).enableNavigationDrawer(false);

            }
        };

        holder.parent.setOnClickListener(showMoreByClick);
        holder.club.setOnClickListener(toClubPage);
        idToDelete = content.get(position).id_event;
        // Returning true consumes the long press, so the tap listener does not also fire.
        holder.parent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                context = v.getContext();
                ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.DialogTheme);
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ctw);
                builder.setTitle(R.string.my_activ_remove_title_dialog);



                builder.setCancelable(false);
                builder.setNegativeButton("Отмена",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                // The position was captured when the row was bound. notifyItemRangeChanged rebinds
                // the rows that follow, so their listeners get their new positions. For example,
                // removing position 2 from 5 items rebinds the rows that move up to positions 2
                // and 3.
                builder.setPositiveButton("Удалить",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //remove from DB

                                idToDelete =content.get(position).id_event;
                                content.remove(position);
                                notifyItemRemoved(position);
                                notifyItemRangeChanged(position,content.size());

                                // Uses the helper from onCreateViewHolder and deletes the row
                                // whose _id equals the item's id_event, then closes the database.
                                db = base.getWritableDatabase();
                                Cursor actionCursor = db.query("action", null, null, null, null, null, "null");
                                actionCursor.getColumnIndex("id");
                                db.delete("action", "_id=?", new String[]{idToDelete });
                                actionCursor.close();
                                db.close();

                            }
                        });
                // getButton returns the dialog's buttons only after show(), so the buttons are
                // coloured after the dialog is shown.
                android.app.AlertDialog alert = builder.create();
                alert.show();
                Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                nbutton.setTextColor(Color.rgb(255,21,30));
                Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextColor(Color.rgb(255,21,30));

                return true;
            }
        });

    }




    @Override
    public int getItemCount() {
        return content.size();
    }

}
