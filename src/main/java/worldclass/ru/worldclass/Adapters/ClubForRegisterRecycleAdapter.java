/*
 * Shows clubs as a single-choice list of radio buttons for registration, each with a marker
 * coloured by club type. The chosen position lives in mSelectedItem. A tap updates it, rebinds
 * every row so only that row stays checked, and copies the club's name, id and type into static
 * fields of Contract.
 */
package worldclass.ru.worldclass.Adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Fake.GetClubJson;
import worldclass.ru.worldclass.R;

public class ClubForRegisterRecycleAdapter extends RecyclerView.Adapter<ClubForRegisterRecycleAdapter.ViewHolder>{

    List<GetClubJson> content;
    private ArrayList<GetClubJson> myItems = new ArrayList<>();
    /**
     * The value -1 matches no position, so no row starts checked.
     */
    public int mSelectedItem = -1;

    public ClubForRegisterRecycleAdapter(List<GetClubJson> content) {
        this.content = content;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.club_for_registration_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The checked state is derived from mSelectedItem on every bind, because reused holders
        // would otherwise keep an old check.
        holder.mRadio.setChecked(position == mSelectedItem);
        holder.mRadio.setText(content.get(position).name);
        if(content.get(position).getType().equals("WorldClass")) holder.marker.setBackgroundColor(Color.rgb(255, 21, 30));
        if(content.get(position).getType().equals("WorldClassLite")) holder.marker.setBackgroundColor(Color.rgb(35,176,95));
        if(content.get(position).getType().equals("WorldClassVip")) holder.marker.setBackgroundColor(Color.rgb(103,47,31));
        // "Outdoor" gets grey (119,119,119). Any type outside these four sets no colour, so a
        // reused holder keeps its previous marker colour.
        if(content.get(position).getType().equals("Outdoor")) holder.marker.setBackgroundColor(Color.rgb(119,119,119));
    }

    @Override
    public int getItemCount() {
        return this.content.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public RadioButton mRadio;
        public View marker;

        public ViewHolder(final View itemView) {
            super(itemView);
            mRadio = (RadioButton)itemView.findViewById(R.id.club_for_registration_button);
            marker = itemView.findViewById(R.id.club_marker);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedItem = getAdapterPosition();
                    // Rebinding the whole range unchecks the row that was selected before; the
                    // clicked row comes from getAdapterPosition at tap time.
                    notifyItemRangeChanged(0, content.size());
                    Contract.ClubForRegistrationSelect = content.get(mSelectedItem).getName();
                    Contract.ClubIdForRegistration = content.get(mSelectedItem).getId();
                    Contract.ClubForRegistrationSelectType = content.get(mSelectedItem).getType();
                }
            };
            itemView.setOnClickListener(clickListener);
            // The listener is also set on the radio, because a RadioButton handles its own taps
            // and does not pass them on to the row.
            mRadio.setOnClickListener(clickListener);
            Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(),"AvenirNextCyr-Regular.otf");
            mRadio.setTypeface(typeface);
        }

    }
}
