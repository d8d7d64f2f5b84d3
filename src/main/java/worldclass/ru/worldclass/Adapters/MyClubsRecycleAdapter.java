/*
 * Drives a checkbox list for filtering by club, where row 0 stands for all clubs and the chosen
 * club ids live in the static Contract.FilterClub. Each bind takes a row's checked state from
 * Filters.Clubs and fills the filter with every club when it is empty. It then compares the number
 * of rows in the local clubs table with the filter size to decide whether row 0 is checked. A tap
 * adds or removes the row's id, or clears the filter for row 0, then rebinds all rows.
 */
package worldclass.ru.worldclass.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Fake.GetClubJson;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.Filters;

public class MyClubsRecycleAdapter extends RecyclerView.Adapter<ClubsListViewHolder> {

    private ArrayList<GetClubJson> myItems = new ArrayList<>();
    List<GetClubJson> content;
    public Context context;
    public CreateDB base;
    private SQLiteDatabase db;

    public MyClubsRecycleAdapter(List<GetClubJson> content, Context con) {
        this.content = content;
        context = con;
    }

    @Override
    public ClubsListViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.clubs_list_filter_element, parent, false);
        return new ClubsListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ClubsListViewHolder holder, final int position) {

        Filters filters = new Filters(context);

        // A new database helper is created on every bind; its database is opened and closed again
        // further down.
        base = new CreateDB(context);

        holder.name.setText(content.get(position).name);
        // The model's own flag is only a starting value; the filter check below replaces it.
        holder.name.setChecked(content.get(position).check);
        holder.name.setTag(content.get(position));
        holder.name.setButtonDrawable(R.drawable.checkbox_club_filter);

        if (filters.Clubs(content.get(position).getId())) {
            holder.name.setChecked(true);
            holder.name.setAlpha(1.0f);
        } else {
            holder.name.setChecked(false);
            holder.name.setAlpha(0.5f);
        }


        // An empty filter means every club is selected; item 0 is the "all clubs" entry
        if (Contract.FilterClub.size() == 0) {
            holder.name.setChecked(true);
            // Starts at 1 to skip the all-clubs row: with five rows, the ids of rows 1 to 4 are
            // added.
            for (int i = 1; i < getItemCount(); i++) {
                Contract.FilterClub.add(content.get(i).getId());
            }
        }

        db = base.getReadableDatabase();
        Cursor clubsCursor = db.query("clubs", null, null, null, null, null, "null");


        // Row 0 is checked only when every club is in the filter. With 4 rows in the clubs table,
        // a filter of 4 ids checks it, and a filter of 3 unchecks and dims it.
        if (position == 0 & clubsCursor.getCount() == Contract.FilterClub.size()) {
            holder.name.setChecked(true);
            holder.name.setAlpha(1.0f);
        }
        if ((position == 0) & (clubsCursor.getCount() != Contract.FilterClub.size())) {
            holder.name.setChecked(false);
            holder.name.setAlpha(0.5f);
        }
        clubsCursor.close();
        db.close();


        holder.name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                boolean isChecked = cb.isChecked();
                // Both operands of & are evaluated. The else branch runs for any row left
                // unchecked and for every tap on row 0.
                if (position != 0 & isChecked) {
                    Contract.FilterClub.add(content.get(position).getId());
                    notifyDataSetChanged();
                } else {
                    Contract.FilterClub.remove(content.get(position).getId());
                    content.get(0).setCheck(false);
                    notifyDataSetChanged();
                    if (Contract.FilterClub.size() == 0) {
                        content.get(0).setCheck(false);
                        holder.name.setChecked(false);
                        notifyDataSetChanged();
                    }
                }
                // Clearing the filter makes the next bind find it empty and refill it with every
                // club, so tapping row 0 selects all clubs again.
                if (position == 0) {
                    Contract.FilterClub.clear();
                    notifyDataSetChanged();
                }
                // The tag holds the model bound to this row, so its flag follows the checkbox.
                GetClubJson club = (GetClubJson) cb.getTag();
                club.setCheck(cb.isChecked());
                content.get(position).setCheck(cb.isChecked());

            }
        });

    }

    @Override
    public int getItemCount() {
        return content.size();
    }


}
