/*
 * Shows clubs from a list of GetClubJson in a RecyclerView, one clubs_list_element row per entry.
 * Each row's checkbox is set from the item's check flag and tagged with the item itself. The
 * checkbox drawable and marker color are chosen from the club type. The first four positions then
 * get fixed styles of their own that replace the type's choice. The list is held by reference, so
 * its current size sets the row count.
 */
package worldclass.ru.worldclass.Adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import worldclass.ru.worldclass.Fake.GetClubJson;
import worldclass.ru.worldclass.R;

public class ClubsRecycleAdapter_old extends RecyclerView.Adapter<ClubsListViewHolder> {

    List<GetClubJson> content;
    private ArrayList<GetClubJson> myItems = new ArrayList<GetClubJson>();
    public ClubsRecycleAdapter_old(List<GetClubJson> content){
        this.content=content;
    }
    @Override
    public ClubsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.clubs_list_element, parent, false);
        return new ClubsListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ClubsListViewHolder clubsListViewHolder, final int position) {

        // the first four entries keep their name as is, the rest are capitalized
        if (position>3) {
            // Lowercases the whole name, then uppercases its first character, so "FITNESS CENTRE"
            // becomes "Fitness centre"; names here must be non-empty, as substring(0, 1) throws on
            // an empty string.
            clubsListViewHolder.name.setText(content.get(position).name.toLowerCase().substring(0, 1).toUpperCase() + content.get(position).name.toLowerCase().substring(1).toLowerCase());

        }else{
            clubsListViewHolder.name.setText(content.get(position).name);
        }
        clubsListViewHolder.name.setChecked(content.get(position).check);
        // The tag links the checkbox back to its GetClubJson item.
        clubsListViewHolder.name.setTag(content.get(position));

       // The type must not be null; any type not matched below falls through to checkbox_broun and
       // the brown marker.
       if (content.get(position).type.equals("WorldClass")){
           clubsListViewHolder.name.setButtonDrawable(R.drawable.checkbox_red);

           clubsListViewHolder.marker.setBackgroundColor(Color.rgb(255, 21, 30));



        }else if (content.get(position).type.equals("WorldClassLite")){
           clubsListViewHolder.name.setButtonDrawable(R.drawable.checkbox_green);
           clubsListViewHolder.marker.setBackgroundColor(Color.rgb(35, 176, 95));


        }else if (content.get(position).getType().equals("Outdoor")){

           clubsListViewHolder.marker.setBackgroundColor(Color.rgb(119, 119, 119));
            clubsListViewHolder.name.setButtonDrawable(R.drawable.checkbox_grey);
        }else { clubsListViewHolder.name.setButtonDrawable(R.drawable.checkbox_broun);
           clubsListViewHolder.marker.setBackgroundColor(Color.rgb(103, 47, 31));}


        // These checks run after the type branch, so for positions 0 to 3 they replace whatever
        // style the type chose; position 0, for example, always gets checkbox_grey with a black
        // marker.
        if (position == 0){clubsListViewHolder.name.setButtonDrawable(R.drawable.checkbox_grey);
            clubsListViewHolder.marker.setBackgroundColor(Color.rgb(0, 0, 0));}
        if (position == 1){clubsListViewHolder.name.setButtonDrawable(R.drawable.checkbox_broun);
            clubsListViewHolder.marker.setBackgroundColor(Color.rgb(103, 47, 31));}
        if (position == 2){clubsListViewHolder.name.setButtonDrawable(R.drawable.checkbox_red);

            clubsListViewHolder.marker.setBackgroundColor(Color.rgb(255, 21, 30));}
        if (position == 3){clubsListViewHolder.name.setButtonDrawable(R.drawable.checkbox_green);
            clubsListViewHolder.marker.setBackgroundColor(Color.rgb(35, 176, 95));}



        }

    @Override
    public int getItemCount() {
        return content.size();
    }



}
