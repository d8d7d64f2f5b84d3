/*
 * Shows training types as a single-choice list of radio buttons and publishes the chosen one
 * through static fields on Contract. The selected row index lives in mSelectedItem. A click on the
 * row or its button stores the new index, rebinds every row so only that one appears checked, and
 * copies the chosen type name and id into Contract. Binding only reads mSelectedItem and the
 * item's type text.
 */
package worldclass.ru.worldclass.Adapters;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Fake.Trainings;
import worldclass.ru.worldclass.R;

public class TrainingForRegisterRecycleAdapter extends RecyclerView.Adapter<TrainingForRegisterRecycleAdapter.ViewHolder> {


    List<Trainings> content;
    private ArrayList<Trainings> myItems = new ArrayList<Trainings>();

    public TrainingForRegisterRecycleAdapter(List<Trainings> content) {
        this.content = content;
    }

    /**
     * -1 matches no position on bind, so no button starts checked; the field is public, so outside
     * code may read or preset it.
     */
    public int mSelectedItem = -1;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.training_for_registration_list_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.mRadio.setChecked(position == mSelectedItem);
        // Lowercases the whole type and uppercases its first character, so "STRETCHING" shows as
        // "Stretching". The type must be non-empty, because substring(0, 1) throws
        // StringIndexOutOfBoundsException on "".
        holder.mRadio.setText(content.get(position).getTraining_type().toLowerCase().substring(0, 1).toUpperCase() + content.get(position).getTraining_type().toLowerCase().substring(1).toLowerCase());

    }

    @Override
    public int getItemCount() {
        return content.size();
    }



    /**
     * An inner, non-static class, so its listener can reach the adapter's mSelectedItem, content
     * and notify methods.
     */
    class ViewHolder extends RecyclerView.ViewHolder {


        public RadioButton mRadio;

        public ViewHolder(View itemView) {
            super(itemView);
            mRadio = (RadioButton) itemView.findViewById(R.id.club_for_registration_button);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition gives the row's current position rather than the one at
                    // creation time, which matters because holders are reused for other rows.
                    mSelectedItem = getAdapterPosition();

                    // The whole range is rebound so the previously selected row is redrawn
                    // unchecked; rebinding only the clicked row would leave two buttons checked.
                    notifyItemRangeChanged(0, content.size());
                    Contract.TrainingForRegistrationSelect = content.get(mSelectedItem).getTraining_type();
                    Contract.TrainingForRegistrationSelect_id = content.get(mSelectedItem).getTraining_id();

                }
            };

            // The same listener on the row and on the radio button makes a tap on either one
            // select the item.
            itemView.setOnClickListener(clickListener);
            mRadio.setOnClickListener(clickListener);

            Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "AvenirNextCyr-Regular.otf");
            mRadio.setTypeface(typeface);
        }
    }



}
