/*
 * Shows SpaCheked items as a list of check boxes, using the same logic as SpaRecycleAdapter. A
 * tick updates the item's check flag and adds the item's name to the static
 * Contract.toRegisterSpaItem; an untick removes the name. On bind, a name already in that shared
 * list forces its box on, so both adapters see and change one common selection.
 */
package worldclass.ru.worldclass.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Model.SpaCheked;
import worldclass.ru.worldclass.R;

public class SpaRecycleAdapter_perform extends RecyclerView.Adapter<SpaListViewHolder> {


    List<SpaCheked> content;
    private ArrayList<SpaCheked> myItems = new ArrayList<SpaCheked>();


    public SpaRecycleAdapter_perform(List<SpaCheked> content) {
        this.content = content;
    }


    @Override
    public SpaListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.spa_list_element, parent, false);

        return new SpaListViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final SpaListViewHolder holder, final int position) {
        holder.name.setText(content.get(position).name);
        holder.name.setChecked(content.get(position).check);
        // The tag links the view back to its item for use inside the click handler.
        holder.name.setTag(content.get(position));

        // Comparing the row label with each listed name only ever sets the box to checked and
        // never clears it.
        for (int i = 0; i < Contract.toRegisterSpaItem.size(); i++) {

            if (holder.name.getText().equals(Contract.toRegisterSpaItem.get(i))){
                holder.name.setChecked(true);}
        }

        holder.name.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String dbg = content.get(position).name;


                CheckBox cb = (CheckBox) v;

                // The click has already flipped the box, so a checked state here means the user
                // just ticked it. Untick calls remove(Object), which drops the first matching name
                // only.
                if(cb.isChecked()) {
                    Contract.toRegisterSpaItem.add(content.get(position).getName());
                }else {

                    Contract.toRegisterSpaItem.remove(content.get(position).getName());
                }

                // The item is reached both through the tag and through the position; without any
                // reordering these point to one object.
                SpaCheked content = (SpaCheked) cb.getTag();
                content.setCheck(cb.isChecked());

                SpaRecycleAdapter_perform.this.content.get(position).setCheck(cb.isChecked());
            }
        });


    }


    @Override
    public int getItemCount() {
        return content.size();
    }




}
