/*
 * Shows SpaCheked items as check boxes and mirrors each tick in two places: the item's own check
 * flag and the shared static list Contract.toRegisterSpaItem of ticked names. On bind, a row is
 * checked if its flag is set or if its name is already in that list, so earlier choices survive
 * rebinding. The adapter keeps the list it was given and does not copy it.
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

public class SpaRecycleAdapter extends RecyclerView.Adapter<SpaListViewHolder> {


    List<SpaCheked> content;
    private ArrayList<SpaCheked> myItems = new ArrayList<SpaCheked>();


    public SpaRecycleAdapter(List<SpaCheked> content) {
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
        // The item is stored as the tag so the click handler can reach it through the clicked
        // view.
        holder.name.setTag(content.get(position));

        // This loop can only turn a box on. For example, an item whose flag is false but whose
        // name is listed still shows as checked.
        for (int i = 0; i < Contract.toRegisterSpaItem.size(); i++) {

            if (holder.name.getText().equals(Contract.toRegisterSpaItem.get(i))){
                    holder.name.setChecked(true);}
        }

        holder.name.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String dbg = content.get(position).name;


                CheckBox cb = (CheckBox) v;

                // A CheckBox toggles itself before its click listener runs, so isChecked already
                // holds the new state. remove(Object) drops only the first equal entry.
                if(cb.isChecked()) {
                    Contract.toRegisterSpaItem.add(content.get(position).getName());
                }else {

                    Contract.toRegisterSpaItem.remove(content.get(position).getName());
                }

                // The tagged object and content.get(position) are the same item while the row
                // keeps its place, so the same flag is set through both references.
                SpaCheked content = (SpaCheked) cb.getTag();
                content.setCheck(cb.isChecked());

                SpaRecycleAdapter.this.content.get(position).setCheck(cb.isChecked());
            }
        });


    }


    @Override
    public int getItemCount() {
        return content.size();
    }




}
