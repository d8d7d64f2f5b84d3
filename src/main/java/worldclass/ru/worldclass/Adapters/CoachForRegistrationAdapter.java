/*
 * Lists trainers in expandable groups so one can be chosen during registration. Each child row
 * shows the trainer's shortened name, colored by its TrainerList check flag, and a photo loaded
 * through the static imageLoader of AddTrainerRegistration, which must be ready before rows bind.
 * Tapping a name writes the full name to Contract.TrainerForRegistration. It then moves the check
 * flag from the previous pick to this trainer and calls notifyDataSetChanged, so every visible row
 * is rebound with its new color.
 */
package worldclass.ru.worldclass.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Fake.TrainerList;
import worldclass.ru.worldclass.NavigationBlock.Actions.AddTrainerRegistration;
import worldclass.ru.worldclass.R;

/**
 * Expandable trainer list for registration where at most one trainer is marked checked; posGroup
 * and pos remember the group and child index of the last pick.
 */
public class CoachForRegistrationAdapter extends BaseExpandableListAdapter {
    private ArrayList<String> parentItems;
    /**
     * Indexed like parentItems; each element must be an ArrayList of TrainerList.
     */
    private ArrayList<Object> childtems;
    private LayoutInflater inflater;
    private Activity activity;
    private Context _context;

    private List<TrainerList> child;
    /**
     * textView and shortName are reset on each bind and only hold the most recent row's values.
     */
    private TextView textView;
     private String shortName;
    /**
     * Both start at 0, so the first tap on any other row clears the flag of child 0 in group 0;
     * that group must have at least one child.
     */
    int pos=0;
    int posGroup=0;

    public CoachForRegistrationAdapter(Context c, ArrayList<String> parents, ArrayList<Object> childern)
    {
        this.parentItems = parents;
        this.childtems = childern;
        this._context = c;

    }

    public void setInflater(LayoutInflater inflater, Activity act)
    {
        this.inflater = inflater;
        this.activity = act;
    }

    @Override
    public int getGroupCount() {
        return parentItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((ArrayList<Object>) childtems.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        String group_title = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.trainer_group_view, null);
        }
        Typeface font_avenir = Typeface.createFromAsset(convertView.getContext().getAssets(), "AvenirNextCyr-Regular.otf");
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListItem);
        lblListHeader.setText(parentItems.get(groupPosition));
        lblListHeader.setTypeface(font_avenir);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Shared field, overwritten by each bind; click handlers take their own group again.
        child = (List<TrainerList>) childtems.get(groupPosition);
        textView=null;
        // Rows are reused here, unlike in CoachExpandableAdapter, so every bind must set the text,
        // color, listener and image again.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.trainer_list_element, null);
        }
        Typeface font_avenir = Typeface.createFromAsset(convertView.getContext().getAssets(), "AvenirNextCyr-Regular.otf");

        textView = (TextView) convertView.findViewById(R.id.recycle_trainer_name);
        textView.setTypeface(font_avenir);
        String[] nameWords=child.get(childPosition).getName().split(" ");
         // The first two space-separated words, or the one word of a name without a space.
         shortName =nameWords.length > 1 ? nameWords[0]+" "+nameWords[1] : nameWords[0];
        textView.setText(shortName);
        // the selected trainer is highlighted in red
        if(child.get(childPosition).getCheck()){
           textView.setTextColor(Color.argb(255, 255, 30, 21));

        }else  textView.setTextColor(Color.argb(138, 0, 0, 0));

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row's group, as other groups may have been bound since.
                child = (List<TrainerList>) childtems.get(groupPosition);
                // The full name is stored, not the shortened one shown in the row.
                Contract.TrainerForRegistration=child.get(childPosition).getName();

                // Clears the previous pick in its own group.
                if (posGroup!=groupPosition || pos!=childPosition){
                    ((List<TrainerList>) childtems.get(posGroup)).get(pos).setCheck(false);
                }
                // Example: with group 0 child 0 picked, tapping group 1 child 2 clears (0, 0),
                // checks (1, 2) and stores 1 and 2; tapping (1, 2) again skips the clear and
                // leaves it checked.
                child.get(childPosition).setCheck(true);

                pos=childPosition;
                posGroup=groupPosition;
                // Rebinds all rows so both the old and the new pick take their colors from the
                // changed flags.
                notifyDataSetChanged();

            }
        });
        ImageView img = (ImageView) convertView.findViewById(R.id.recycle_trainer_image);
        String url;
        if (!"".equals(child.get(childPosition).getPhoto())) {
            url =  child.get(childPosition).getPhoto();
            }
        else
            url = "mtample.cs00914.tmweb.ru/data/trainer.jpg";
        // Loaded without display options, so this loader's own defaults apply.
        AddTrainerRegistration.imageLoader.displayImage("http://"+url,  img);


        return convertView;
    }



    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; picks arrive only through the name's own click listener.
        return false;
    }
}
