/*
 * Shows a list of clubs as checkbox rows and records which ones the user picks. Each row also has
 * a colour marker. Rows of type "all", "Luxury", "Class" and "LITE" are headers that select or
 * clear a whole group at once; the other rows are single clubs. Clicks change the models' check
 * flags, the three name lists wVip, wClass and wLite, and the shared collection
 * Contract.toBaseClubs, which holds one "id;name;address;type;isSpa" string per picked club. Each
 * click then calls notifyDataSetChanged, and onBindViewHolder works out again from those lists
 * whether each header should show as checked.
 */
package worldclass.ru.worldclass.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Fake.GetClubJson;
import worldclass.ru.worldclass.R;

public class ClubsRecycleAdapter extends RecyclerView.Adapter<ClubsListViewHolder>{

    private ArrayList<GetClubJson> myItems = new ArrayList<>();
    List<GetClubJson> content;
    Context context;

    /**
     * Target counts for the three tiers. Binding compares them with the sizes of wVip, wClass and
     * wLite to decide whether a group's header, or the "all" row, shows as fully selected.
     */
    public int Luxury;
   public int stand;
   public int LITE;

   /**
    * First index scanned by the group and "all" loops in the click handler; rows before it are
    * never added to or removed from the name lists or Contract.toBaseClubs.
    */
   int triger;
    /**
     * Each flag starts false and is set to true by the first click on a single club of its tier.
     * Until then the matching header keeps the check state stored in its model instead of being
     * driven by the count comparison.
     */
    Boolean isLuxyry = false;
    Boolean isStand = false;
    Boolean isLite = false;

    /**
     * Names of the currently picked clubs of type "WorldClass", "WorldClassVip" and
     * "WorldClassLite". Only their sizes are read when binding.
     */
    ArrayList<String> wClass = new ArrayList<>();
    ArrayList<String> wVip = new ArrayList<>();
    ArrayList<String> wLite = new ArrayList<>();

    /**
     * The Integer arguments are unboxed into int fields, so passing null for any of them throws a
     * NullPointerException.
     */
    public ClubsRecycleAdapter(List<GetClubJson> content, Context con, Integer triger, Integer luxury, Integer stand, Integer LITE){
        this.content = content;
        context = con;
        this.triger = triger;
        this. Luxury = luxury;
        this.stand = stand;
        this.LITE = LITE;
    }

    @Override
    public ClubsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.clubs_list_element, parent, false);
        return new ClubsListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ClubsListViewHolder holder, final int position) {

        // From position 4 on, the name is shown with only its first letter in upper case, e.g.
        // "FITNESS CENTRE" becomes "Fitness centre". This needs a non-empty name. Rows 0 to 3 show
        // the name unchanged.
        if(position>3) {
            holder.name.setText(
                            content.get(position).name.toLowerCase().substring(0, 1).toUpperCase() +
                            content.get(position).name.toLowerCase().substring(1).toLowerCase());
        }
        else{
            holder.name.setText(
                    content.get(position).name);
        }

        // The model's own flag sets the starting state; the rules below may override it for header
        // rows.
        holder.name.setChecked(content.get(position).check);
        // The tag holds the bound model so the click handler can write the new state back to it.
        holder.name.setTag(content.get(position));
        // The single & evaluates every operand, including the size comparisons, even for rows that
        // are not "all".
        boolean allRowVipAndClassFull = ((content.get(position).type.equals("all"))   &
                (Luxury==wVip.size()) &
                (stand ==wClass.size()));

        // The "all" row is checked only when all three lists are full. For example, with Luxury=2,
        // stand=3 and LITE=1, it is checked once wVip holds 2 names, wClass 3 and wLite 1. If any
        // one count differs, the "all" row is unchecked. Other rows are not affected by this rule.
        if(LITE==wLite.size()&  allRowVipAndClassFull) {
            holder.name.setChecked(true);
        } else if((content.get(position).type.equals("all")) &
                ((Luxury!=wVip.size())
                        |(stand !=wClass.size())
                        |LITE!=wLite.size())){
            holder.name.setChecked(false);
        }





        // Once a tier flag is set, that tier's header mirrors whether its list is full. For
        // example, with Luxury=2 and one VIP club picked, the "Luxury" row binds as unchecked. A
        // row has only one type, so at most one branch of this chain can apply.
        if((isLuxyry&(content.get(position).type.equals("Luxury")))&
                (Luxury==wVip.size()) ){
            holder.name.setChecked(true);
            isLuxyry = true;
        }
       else if(isLuxyry&(content.get(position).type.equals("Luxury"))&Luxury!=wVip.size() ){
            holder.name.setChecked(false);
            isLuxyry = true;
        }

        else if((isStand &(content.get(position).type.equals("Class")))& (stand ==wClass.size())){
            holder.name.setChecked(true);
            isStand = true;
        }
        else if((isStand&(content.get(position).type.equals("Class")))& stand !=wClass.size()){
            holder.name.setChecked(false);
            isStand = true;
        }

        else if((isLite &(content.get(position).type.equals("LITE")))& (LITE ==wLite.size())){
            holder.name.setChecked(true);
            isLite = true;
        }
        else if((isLite&(content.get(position).type.equals("LITE")))& LITE !=wLite.size()){
            holder.name.setChecked(false);
            isLite = true;
        }
        // Sets the marker colour and checkbox image for single clubs. Red is used for
        // "WorldClass", green for "WorldClassLite" and grey for "Outdoor". Any other type falls to
        // brown, which includes "WorldClassVip" and the header types before they are overridden
        // below.
        if(content.get(position).type.equals("WorldClass"))
        {
            holder.name.setButtonDrawable(R.drawable.checkbox_red);
            holder.marker.setBackgroundColor(Color.rgb(255,21,30));

        }
        else if(content.get(position).type.equals("WorldClassLite"))
        {
            holder.name.setButtonDrawable(R.drawable.checkbox_green);
            holder.marker.setBackgroundColor(Color.rgb(35,176,95));
        }
       else if(content.get(position).getType().equals("Outdoor"))
        {
            holder.marker.setBackgroundColor(Color.rgb(119,119,119));
            holder.name.setButtonDrawable(R.drawable.checkbox_grey);

        }
        else
        {
            holder.name.setButtonDrawable(R.drawable.checkbox_broun);
            holder.marker.setBackgroundColor(Color.rgb(103,47,31));
        }
        // Header rows override the fallback colour. "Luxury" gets brown like the VIP clubs,
        // "Class" red like "WorldClass", "LITE" green like "WorldClassLite", and "all" a black
        // marker.
        if(content.get(position).type.equals("all"))
        {
            holder.name.setButtonDrawable(R.drawable.checkbox_grey);
            holder.marker.setBackgroundColor(Color.rgb(0,0,0));
        }
        if(content.get(position).type.equals("Luxury"))
        {
            holder.name.setButtonDrawable(R.drawable.checkbox_broun);
            holder.marker.setBackgroundColor(Color.rgb(103,47,31));
        }
        if(content.get(position).type.equals("Class"))
        {
            holder.name.setButtonDrawable(R.drawable.checkbox_red);
            holder.marker.setBackgroundColor(Color.rgb(255,21,30));
        }
        if(content.get(position).type.equals("LITE"))
        {
            holder.name.setButtonDrawable(R.drawable.checkbox_green);
            holder.marker.setBackgroundColor(Color.rgb(35,176,95));
        }

        // The listener uses the position captured at bind time to find the row's model and type.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final String id = content.get(position).id;
                final String name = content.get(position).name;
                CheckBox cb = (CheckBox) v;
                // This branch handles a single club, meaning any type other than the four header
                // types.
                if((
                        (!content.get(position).type.equals("all")) &
                                (!content.get(position).type.equals("Luxury"))&
                                (!content.get(position).type.equals("Class")) &
                                (!content.get(position).type.equals("LITE")))) {
          // The CheckBox has already toggled itself when onClick runs, so isChecked() gives the
          // new state.
          if(cb.isChecked()){
              if(content.get(position).type.equals("WorldClass")){

                  wClass.add(content.get(position).getName());
                  isStand = true;
                  ClubsRecycleAdapter.this.notifyDataSetChanged();

              }
                else if(content.get(position).type.equals("WorldClassVip")){

                  wVip.add(content.get(position).getName());

                    isLuxyry = true;
                    ClubsRecycleAdapter.this.notifyDataSetChanged();

              }
              else if(content.get(position).type.equals("WorldClassLite")){

                  wLite.add(content.get(position).getName());
                  isLite = true;
                  ClubsRecycleAdapter.this.notifyDataSetChanged();

              };
              // Every checked club is added here, including "Outdoor" ones that belong to no tier
              // list. The type sits in the fourth field, which is where ClearList reads it.
              Contract.toBaseClubs.add(content.get(position).getId()+";"+
                      content.get(position).getName() + ";" +
                      content.get(position).getAddress() + ";" +
                      content.get(position).getType() + ";" +
                      content.get(position).getIsSpa());
          }else{

              if(content.get(position).type.equals("WorldClass")){

                  wClass.remove(content.get(position).getName());
                  isStand = true;
                  ClubsRecycleAdapter.this.notifyDataSetChanged();

              }
              else if(content.get(position).type.equals("WorldClassVip")){

                  wVip.remove(content.get(position).getName());

                  isLuxyry = true;
                  ClubsRecycleAdapter.this.notifyDataSetChanged();

              }
              else if(content.get(position).type.equals("WorldClassLite")){

                  wLite.remove(content.get(position).getName());
                  isLite = true;
                  ClubsRecycleAdapter.this.notifyDataSetChanged();

              };
              // Removal matches on the rebuilt string, so it removes the entry only if the five
              // fields still give exactly the string that was added.
              Contract.toBaseClubs.remove(content.get(position).getId()+";"+
                      content.get(position).getName() + ";" +
                      content.get(position).getAddress() + ";" +
                      content.get(position).getType() + ";" +
                      content.get(position).getIsSpa());
          }



                }

                    else
                    if(content.get(position).type.equals("all")){

                        // The "all" row, when checked, checks every model and rebuilds
                        // Contract.toBaseClubs from scratch.
                        if(cb.isChecked()){
                            // Clearing first means the loop below cannot add a second copy of a
                            // club that was already picked one at a time.
                            Contract.toBaseClubs.clear();
                            for(int i = 0;i<getItemCount();i++){
                                content.get(i).setCheck(cb.isChecked());
                                notifyDataSetChanged();

                            }

                            // Name lists get a contains check so that names already added by
                            // single clicks are not counted twice. Otherwise the sizes would go
                            // past the target counts.
                            for(int i = triger;i<getItemCount();i++){

                                if(content.get(i).type.equals("WorldClassVip")) {
                                    if (!wVip.contains(content.get(i).getName())) {
                                        wVip.add(content.get(i).getName());

                                    }
                                }
                                else
                                    if(content.get(i).type.equals("WorldClass")) {
                                    if (!wClass.contains(content.get(i).getName())) {
                                        wClass.add(content.get(i).getName());

                                    }
                                }
                                    else
                                        if(content.get(i).type.equals("WorldClassLite")) {
                                            if (!wLite.contains(content.get(i).getName())) {
                                                wLite.add(content.get(i).getName());

                                            }
                                }


                                // Every row from triger onward is stored, whatever its type.
                                Contract.toBaseClubs.add(content.get(i).getId()+";"+
                                        content.get(i).getName() + ";" +
                                        content.get(i).getAddress()  + ";" +
                                        content.get(i).getType() + ";" +
                                        content.get(i).getIsSpa());
                            }

                        }else{


                            // Unchecking "all" clears every model's flag and removes each club's
                            // name and record one by one, instead of calling clear().
                            for(int i = 0;i<getItemCount();i++){
                                content.get(i).setCheck(cb.isChecked());
                                notifyDataSetChanged();

                            }
                            for(int i = triger;i<getItemCount();i++){

                                if(content.get(i).type.equals("WorldClassVip")) {

                                        wVip.remove(content.get(i).getName());

                                }
                                else
                                    if(content.get(i).type.equals("WorldClass")) {

                                        wClass.remove(content.get(i).getName());

                                }
                                else
                                    if(content.get(i).type.equals("WorldClassLite")) {

                                        wLite.remove(content.get(i).getName());

                                }
                                Contract.toBaseClubs.remove(content.get(i).getId()+";"+
                                        content.get(i).getName() + ";" +
                                        content.get(i).getAddress() + ";" +
                                        content.get(i).getType() + ";" +
                                        content.get(i).getIsSpa());
                            }

                        }

                    }

                    // The "Luxury" header selects or clears every "WorldClassVip" club.
                    if(content.get(position).type.equals("Luxury")) {
                        if(cb.isChecked()) {
                            // Removes VIP records picked one at a time before all VIP clubs are
                            // added again, so each one ends up stored once. Records of other types
                            // are kept.
                            ClearList("WorldClassVip");

                        for (int i = triger; i < getItemCount(); i++) {
                                if(content.get(i).type.equals("WorldClassVip")) {
                                    content.get(i).setCheck(cb.isChecked());


                                    if (!wVip.contains(content.get(i).getName())) {
                                        wVip.add(content.get(i).getName());

                                    }
                                    Contract.toBaseClubs.add(content.get(i).getId() + ";" +
                                            content.get(i).getName() + ";" +
                                            content.get(i).getAddress() + ";" +
                                            content.get(i).getType() + ";" +
                                            content.get(i).getIsSpa());
                                    // Prints the current number of stored records to standard
                                    // output.
                                    System.out.println("Включить VIP" + Contract.toBaseClubs.size());
                                    ClubsRecycleAdapter.this.notifyDataSetChanged();
                                }
                            }


                }
else


    {

        // Unchecking the header removes the name and record of every VIP club in the range. Clubs
        // of other tiers are not touched.
        for (int i = triger; i < getItemCount(); i++) {
            if(content.get(i).type.equals("WorldClassVip")) {
                content.get(i).setCheck(cb.isChecked());
                wVip.remove(content.get(i).getName());

                Contract.toBaseClubs.remove(content.get(i).getId() + ";" +
                        content.get(i).getName() + ";" +
                        content.get(i).getAddress() + ";" +
                        content.get(i).getType() + ";" +
                        content.get(i).getIsSpa());
                System.out.println("Включить VIP" + Contract.toBaseClubs.size());
                ClubsRecycleAdapter.this.notifyDataSetChanged();
            }
        }



    }
}


                    // The "Class" header works like "Luxury" but acts on "WorldClass" clubs and
                    // wClass.
                    if(content.get(position).type.equals("Class")) {
                        if(cb.isChecked()) {
                            // Clears stored "WorldClass" records first so the loop adds each one
                            // exactly once.
                            ClearList("WorldClass");
                            for (int i = triger; i < getItemCount(); i++) {
                            if(content.get(i).type.equals("WorldClass")) {
                                content.get(i).setCheck(cb.isChecked());


                                    if (!wClass.contains(content.get(i).getName())) {
                                        wClass.add(content.get(i).getName());

                                    }

                                Contract.toBaseClubs.add(content.get(i).getId() + ";" +
                                        content.get(i).getName() + ";" +
                                        content.get(i).getAddress() + ";" +
                                        content.get(i).getType() + ";" +
                                        content.get(i).getIsSpa());
                                System.out.println("Включить VIP" + Contract.toBaseClubs.size());
                                ClubsRecycleAdapter.this.notifyDataSetChanged();
                            }
                        }


                    }
                        else
                        {

                            // Unchecking the header removes every "WorldClass" club's name and
                            // record and clears its model flag.
                            for (int i = triger; i < getItemCount(); i++) {
                                if(content.get(i).type.equals("WorldClass")) {
                                    content.get(i).setCheck(cb.isChecked());
                                    wClass.remove(content.get(i).getName());

                                    Contract.toBaseClubs.remove(content.get(i).getId() + ";" +
                                            content.get(i).getName() + ";" +
                                            content.get(i).getAddress() + ";" +
                                            content.get(i).getType() + ";" +
                                            content.get(i).getIsSpa());
                                    System.out.println("Включить VIP" + Contract.toBaseClubs.size());
                                    ClubsRecycleAdapter.this.notifyDataSetChanged();
                                }
                            }



                        }
                    }



                    // The "LITE" header works the same way, acting on "WorldClassLite" clubs and
                    // wLite.
                    if(content.get(position).type.equals("LITE")) {
                        if(cb.isChecked()) {
                            // Clears stored "WorldClassLite" records first so the loop adds each
                            // one exactly once.
                            ClearList("WorldClassLite");
                            for (int i = triger; i < getItemCount(); i++) {
                            if(content.get(i).type.equals("WorldClassLite")) {
                                content.get(i).setCheck(cb.isChecked());


                                    if (!wLite.contains(content.get(i).getName())) {
                                        wLite.add(content.get(i).getName());

                                    }

                                Contract.toBaseClubs.add(content.get(i).getId() + ";" +
                                        content.get(i).getName() + ";" +
                                        content.get(i).getAddress() + ";" +
                                        content.get(i).getType() + ";" +
                                        content.get(i).getIsSpa());
                                System.out.println("Включить VIP" + Contract.toBaseClubs.size());
                                ClubsRecycleAdapter.this.notifyDataSetChanged();
                            }
                        }


                    }
                        else
                        {

                            // Unchecking the header removes every "WorldClassLite" club's name and
                            // record and clears its model flag.
                            for (int i = triger; i < getItemCount(); i++) {
                                if(content.get(i).type.equals("WorldClassLite")) {
                                    content.get(i).setCheck(cb.isChecked());
                                    wLite.remove(content.get(i).getName());

                                    Contract.toBaseClubs.remove(content.get(i).getId() + ";" +
                                            content.get(i).getName() + ";" +
                                            content.get(i).getAddress() + ";" +
                                            content.get(i).getType() + ";" +
                                            content.get(i).getIsSpa());
                                    System.out.println("Включить VIP" + Contract.toBaseClubs.size());
                                    ClubsRecycleAdapter.this.notifyDataSetChanged();
                                }
                            }



                        }
                    }


                    // This local variable hides the field of the same name, so the line after it
                    // has to reach the list through ClubsRecycleAdapter.this.
                    GetClubJson content = (GetClubJson) cb.getTag();
                    // Stores the clicked row's new state in its model, so a later bind shows the
                    // row as checked or unchecked to match.
                    content.setCheck(cb.isChecked());
                    // Binding sets the tag to the model at this position, so this writes to the
                    // same model through the list.
                    ClubsRecycleAdapter.this.content.get(position).setCheck(cb.isChecked());
                }});
    }

    @Override
    public int getItemCount() {
        // Every model in the list is one row, headers included.
        return this.content.size();
    }
// Removes stored clubs whose type (fourth field) matches the given one
public void ClearList(String type){
    // Going through the Iterator lets entries be removed while looping without a
    // ConcurrentModificationException.
    Iterator<String> iter = Contract.toBaseClubs.iterator();
    while(iter.hasNext()){
        // Each record is split on ';' and its fourth field compared with the type. Every record
        // needs at least four fields; the ones built in this class have five.
        String[] parts = iter.next().split(";");
        if(parts[3].equals(type)) {
            iter.remove();
        }
    }
}

}
