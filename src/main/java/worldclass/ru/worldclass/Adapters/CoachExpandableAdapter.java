/*
 * Builds a two-level trainer list: group headers come from a list of titles, and each group's
 * children come from a matching list of TrainerList objects. A child row shows the trainer's
 * shortened name and photo, loaded through the shared Universal Image Loader instance with the
 * caching options built in the constructor. Tapping a row starts CoachItem with the trainer's club
 * id, club name, full name and photo address as extras. The child field is shared by getChildView,
 * its click listener and formatCoachPhotoUrl, so it must hold the right group's list before the
 * photo address is read.
 */
package worldclass.ru.worldclass.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import worldclass.ru.worldclass.Fake.TrainerList;
import worldclass.ru.worldclass.NavigationBlock.Coach.CoachItem;
import worldclass.ru.worldclass.R;

public class CoachExpandableAdapter extends BaseExpandableListAdapter {
    private ArrayList<String> parentItems;
    /**
     * Indexed like parentItems; each element must be an ArrayList of TrainerList, as
     * getChildrenCount and getChildView cast it.
     */
    private ArrayList<Object> childtems;
    private LayoutInflater inflater;
    private Activity activity;
    private Context _context;
    private DisplayImageOptions options;
    /**
     * The list of the group most recently bound or clicked; formatCoachPhotoUrl reads from it.
     */
    private List<TrainerList> child;

    public CoachExpandableAdapter(Context c, ArrayList<String> parents, ArrayList<Object> childern)
    {
        this.parentItems = parents;
        this.childtems = childern;
        this._context = c;
        // Built once and reused for every photo; RGB_565 uses two bytes per pixel instead of the
        // four of ARGB_8888, halving the memory of decoded photos.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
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
        // A header view handed back by the list is reused; only when none is given is a new one
        // inflated.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.trainer_group_view, null);
        }
        // The font is read from assets again on each header bind.
        Typeface font_avenir = Typeface.createFromAsset(convertView.getContext().getAssets(), "AvenirNextCyr-Regular.otf");
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListItem);
        lblListHeader.setText(parentItems.get(groupPosition));
        lblListHeader.setTypeface(font_avenir);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

       child = (List<TrainerList>) childtems.get(groupPosition);
        LayoutInflater infalInflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every bind and convertView is ignored, so the listener and
        // image set below always go to a fresh row.
        convertView = infalInflater.inflate(R.layout.trainer_list_element, null);
        Typeface font_avenir = Typeface.createFromAsset(convertView.getContext().getAssets(), "AvenirNextCyr-Regular.otf");


        TextView textView = (TextView) convertView.findViewById(R.id.recycle_trainer_name);
        textView.setTypeface(font_avenir);
        RelativeLayout parent_layout = (RelativeLayout) convertView.findViewById(R.id.recycle_trainer_parentlayout);


        // show only the first two words of the trainer's name
        String[] nameWords=child.get(childPosition).getName().split(" ");
        // Takes the first two words, or the one word of a name without a space.
        // "Ivan Petrov Sr" shows "Ivan Petrov".
        String shortName =nameWords.length > 1 ? nameWords[0]+" "+nameWords[1] : nameWords[0];
        textView.setText(shortName);

        // The listener takes this row's group again when clicked, as other groups may have been
        // bound since.
        parent_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reassigning child here also makes formatCoachPhotoUrl below read this row's
                // group, so the photo extra matches the name and club extras.
                child = (List<TrainerList>) childtems.get(groupPosition);
                Intent intent = new Intent(v.getContext(), CoachItem.class);
                intent.putExtra("club_id",child.get(childPosition).getClub_id());
                intent.putExtra("club_name",child.get(childPosition).getClub_name());
                intent.putExtra("coach_name",child.get(childPosition).getName());
                intent.putExtra("coach_photo",formatCoachPhotoUrl(childPosition));
                v.getContext().startActivity(intent);
            }
        });

        ImageView imageView = (ImageView) convertView.findViewById(R.id.recycle_trainer_image);
        String url=formatCoachPhotoUrl(childPosition);
        ImageLoader.getInstance().displayImage("http://"+url,  imageView,options );

        return convertView;
    }

    // photo address without scheme, falls back to a placeholder image
    private String formatCoachPhotoUrl(int childPosition) {
        String url;
        // Only an exact empty string takes the placeholder; any other value, whitespace included,
        // is returned unchanged. The result depends on which list child holds when this is called.
        if (!"".equals(child.get(childPosition).getPhoto())) {
            url = child.get(childPosition).getPhoto();
           } else
            url =  "worldclass.ru/upload/iblock/013/gray_man_small.jpg";
        return url;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so taps reach a row only through the listener on its parent
        // layout.
        return false;
    }
}
