/*
 * Shows a list of cities as radio buttons and keeps one of them selected. The choice is held in
 * two places: the static Contract.Step holds the tapped position, and the application object, cast
 * to Contract, holds the chosen city id through setGetcity. A tap records both, rebinds every row
 * and shows a Snackbar with the city's name. Binding then checks the row whose id matches the
 * stored city and shows it at full opacity, dimming the rest.
 */
package worldclass.ru.worldclass.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Model.CitiesContent;
import worldclass.ru.worldclass.R;

public class GetCitiesRecycleAdapter extends RecyclerView.Adapter<GetCitiesRecycleAdapter.ViewHolder> {

    private ArrayList<CitiesContent> myItems = new ArrayList<>();
    List<CitiesContent> content;
    Context context;
    /**
     * Position of the last tapped row; it stays -1 until the first tap.
     */
    public int mSelectedItem = -1;
    /**
     * Assigned in onBindViewHolder, so the click handler relies on a row having been bound before
     * it can be tapped.
     */
    Contract contract;

    public GetCitiesRecycleAdapter(List<CitiesContent> content, Context con) {
        this.content = content;
        context = con;
    }

    @Override
    public GetCitiesRecycleAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.city_for_registration_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final GetCitiesRecycleAdapter.ViewHolder holder, int position) {
        // The application object must be a Contract, or this cast throws ClassCastException.
        contract = (Contract) context.getApplicationContext();
        try {
            // First guess from the stored position; any exception here is ignored, and the id
            // check below takes precedence.
            holder.mRadio.setChecked(position == Contract.Step);
        } catch (Exception e) {

        }
        holder.mRadio.setText(content.get(position).name);
        try {
            // Overrides the position check: if the stored city id matches row 3's id, row 3 is
            // checked at alpha 1.0 and every other row is unchecked at 0.5. An exception here,
            // such as one from a null stored id, leaves the position-based state in place.
            if (contract.getGetcity().equals(content.get(position).getId())) {
                holder.mRadio.setChecked(true);
                holder.mRadio.setAlpha(1.0f);
            } else {
                holder.mRadio.setChecked(false);
                holder.mRadio.setAlpha(0.5f);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return content.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public RadioButton mRadio;
        public FragmentActivity context;


        public ViewHolder(View itemView) {
            super(itemView);

            mRadio = (RadioButton) itemView.findViewById(R.id.club_for_registration_button);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedItem = getAdapterPosition();
                    Contract.Step = getAdapterPosition();
                    // Rebinds every row so the previously checked radio button is cleared. The
                    // rebind runs after this handler returns, so it sees the city id set on the
                    // next line.
                    notifyItemRangeChanged(0, content.size());
                    contract.setGetcity(content.get(mSelectedItem).getId());
                    Snackbar.make(v, "Выбран город " + mRadio.getText().toString(), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();

                }
            };

            // The font is loaded from the app assets once per created holder and applied to the
            // radio label.
            Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "AvenirNextCyr-Regular.otf");

            itemView.setOnClickListener(clickListener);
            mRadio.setOnClickListener(clickListener);
            mRadio.setTypeface(typeface);


        }
    }
}
