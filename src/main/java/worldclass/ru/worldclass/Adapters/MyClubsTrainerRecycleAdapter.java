/*
 * Runs the same club-filter checkbox list, but the selection is stored in the static
 * Contract.FilterClubTrainer and each row's initial state comes from Filters.ClubsTrainer. Row 0
 * represents every club: it is checked only when the filter holds as many ids as there are rows in
 * the local clubs table. Binding refills an empty filter with all club ids. A tap updates the
 * filter and the row's model, then rebinds the whole list.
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

public class MyClubsTrainerRecycleAdapter extends RecyclerView.Adapter<ClubsListViewHolder> {

    private ArrayList<GetClubJson> myItems = new ArrayList<>();
    List<GetClubJson> content;
    Context context;
    public CreateDB base;
    private SQLiteDatabase db;

    public MyClubsTrainerRecycleAdapter(List<GetClubJson> content, Context con) {
        this.content = content;
        context = con;
    }

    @Override
    public ClubsListViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.clubs_list_filter_element, parent, false);
        return new ClubsListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ClubsListViewHolder holder, final int position) {

        Filters filters = new Filters(context);
        holder.name.setText(content.get(position).name);
        // Initial state from the model, replaced by the trainer filter check just below.
        holder.name.setChecked(content.get(position).check);
        holder.name.setTag(content.get(position));
        holder.name.setButtonDrawable(R.drawable.checkbox_club_filter);

        if (filters.ClubsTrainer(content.get(position).getId())) {
            holder.name.setChecked(true);
            holder.name.setAlpha(1.0f);
        } else {
            holder.name.setChecked(false);
            holder.name.setAlpha(0.5f);
        }


        // An empty filter means every club is selected; item 0 is the "all clubs" entry
        if (Contract.FilterClubTrainer.size() == 0) {
            holder.name.setChecked(true);
            // Index 0 is skipped because it is the all-clubs row, not a club; a list of 6 rows
            // adds 5 ids.
            for (int i = 1; i < getItemCount(); i++) {
                Contract.FilterClubTrainer.add(content.get(i).getId());
            }
        }

        // The helper and database are opened on each bind and closed once the count is read, so no
        // connection is kept between binds.
        base = new CreateDB(context);
        db = base.getReadableDatabase();
        Cursor clubsCursor = db.query("clubs", null, null, null, null, null, "null");


        // With 7 rows in the clubs table and 7 ids in the filter, row 0 is shown checked at full
        // opacity; any other size unchecks and dims it.
        if (position == 0 & clubsCursor.getCount() == Contract.FilterClubTrainer.size()) {
            holder.name.setChecked(true);
            holder.name.setAlpha(1.0f);
        }
        if ((position == 0) & (clubsCursor.getCount() != Contract.FilterClubTrainer.size())) {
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
                // Adding happens only for a club row that became checked. Unchecking a club, or
                // tapping row 0, falls to the else branch, which also clears row 0's model flag.
                if (position != 0 & isChecked) {
                    Contract.FilterClubTrainer.add(content.get(position).getId());
                    notifyDataSetChanged();
                } else {
                    Contract.FilterClubTrainer.remove(content.get(position).getId());
                    content.get(0).setCheck(false);
                    notifyDataSetChanged();
                    // When the last club has been removed, this row's checkbox is also unchecked
                    // directly.
                    if (Contract.FilterClubTrainer.size() == 0) {
                        content.get(0).setCheck(false);
                        holder.name.setChecked(false);
                        notifyDataSetChanged();
                    }
                }
                // Row 0 empties the filter; the rebind then finds it empty and adds every club id
                // back.
                if (position == 0) {
                    Contract.FilterClubTrainer.clear();
                    notifyDataSetChanged();
                }
                // The tag set in onBindViewHolder carries the row's model, so its check flag is
                // updated to the checkbox state.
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
