/*
 * Shows a list of DirectionJson in a RecyclerView, one direction_list_element row per entry, with
 * only the direction's name bound. The list is kept by reference, so its current size sets the row
 * count.
 */
package worldclass.ru.worldclass.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import worldclass.ru.worldclass.Fake.DirectionJson;
import worldclass.ru.worldclass.R;

public class DirectionRecycleAdapter extends RecyclerView.Adapter<DirectionListViewHolder> {

    List<DirectionJson> content;

    public DirectionRecycleAdapter(List<DirectionJson> content){
        this.content=content;

    }
    @Override
    public DirectionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.direction_list_element, parent, false);
        return new DirectionListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DirectionListViewHolder holder, final int position) {


         // Reused holders are overwritten here, so no earlier row's name remains.
         holder.name.setText(content.get(position).name);


        }

    @Override
    public int getItemCount() {
        return content.size();
    }



}
