/*
 * Holds the radio button and radio group of a registration club row. Both are looked up once, when
 * the holder is created, so binding code can set them directly.
 */
package worldclass.ru.worldclass.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import worldclass.ru.worldclass.R;

public class ClubForRegistrationListViewHolder extends RecyclerView.ViewHolder {
    public RadioButton name;
    public RadioGroup group;

    public ClubForRegistrationListViewHolder(View itemView) {
        super(itemView);
        this.name = (RadioButton) itemView.findViewById(R.id.club_for_registration_button);
        this.group = (RadioGroup) itemView.findViewById(R.id.club_for_registrationradio_group);
    }
}
