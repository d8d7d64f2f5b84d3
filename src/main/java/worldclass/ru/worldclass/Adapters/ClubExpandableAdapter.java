/*
 * Renders clubs as a two-level expandable list: each group row shows a club name with a type
 * marker, and each child row shows that club's address, phones, opening hours and two links.
 * Groups and children come from two parallel lists indexed by group position, and each element is
 * itself a list that supplies the row's data. Tapping a phone opens a confirm dialog that dials
 * the number shown on screen. The schedule and trainer links rewrite the shared club filter in
 * Contract and then start the schedule or coach screen. Many views are held in fields that each
 * child bind reassigns, so after a bind they point at the most recently bound row.
 */
package worldclass.ru.worldclass.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Fake.ClubsAllInfo;
import worldclass.ru.worldclass.Fake.ClubsExpParentType;
import worldclass.ru.worldclass.NavigationBlock.Coach.CoachForClubStepsBaseLevel;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.ClubsSheduler;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.CallService;
import worldclass.ru.worldclass.Utils.GetClubguidByName;

public class ClubExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * These three hold the text of the phone view tapped last, one field per phone kind, and each
     * dialog's positive button dials the field of its own kind at the moment it is pressed.
     */
    private CharSequence callReceptionPhone;
    private CharSequence callSalePhone;
    private CharSequence callSpaPhone;
    /**
     * Reassigned on every getChildView call, so they refer to the last bound row; the click
     * listeners read the tapped view instead of these fields.
     */
    private TextView mReceptionPhone;
    private TextView mSpaPhone;
    private TextView mSalePhone;
    /**
     * Set in getGroupView to the list of the group being drawn, and only its first element is
     * read.
     */
    private List<ClubsExpParentType> parentE;
    /**
     * parentItems and childtems are parallel: element i of each describes the same club group, so
     * both must have the same length and order. getGroupCount counts parentItems only, while
     * getChildrenCount indexes childtems by that same position.
     */
    private ArrayList<Object> parentItems, childtems;
    private List<ClubsAllInfo> child;
    /**
     * Used to inflate rows, to reach the Application object cast to Contract, and as the context
     * CallService dials with.
     */
    private Context _context;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Wrappers for the spa phone row and the spa hours row, shown or hidden together depending on
     * whether the club has a spa.
     */
    private LinearLayout spaPhoneLevel;
    private LinearLayout spaTimeLevel;
    private FragmentActivity mFragmentActivity;
    private TextView mClubTitle, mSpaTitle, mSaleTitle, mClubWorkedTitle;
    private TextView mClubReseptionTitle, mClubSpaTitle, mClubSaleTitle;

    /**
     * The lists are stored by reference, so changes made by the caller show up on the next redraw.
     * The fragmentActivity argument is stored but never read here.
     */
    public ClubExpandableAdapter(Context context, ArrayList<Object> parents, ArrayList<Object> childern, FragmentActivity fragmentActivity){
        this.parentItems = parents;
        this.childtems = childern;
        this._context = context;
        this.mFragmentActivity = fragmentActivity;
    }

    /**
     * Stores a LayoutInflater and an Activity, but both row methods inflate through the context's
     * system service, so drawing rows does not depend on this call.
     */
    public void setInflater(LayoutInflater inflater, Activity activity) {
        this.inflater = inflater;
        this.activity = activity;
    }

    @Override
    public int getGroupCount() {
        // One group row per element of parentItems.
        return parentItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Each childtems element must be a List; only its size is read, and because of erasure the
        // String element type in the cast is never checked. A group holding one club entry returns
        // 1.
        return ((List<String>) childtems.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null; getGroupView reads its data straight from parentItems instead.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0; with hasStableIds returning false, the list does not rely on ids to tell
        // rows apart.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The element at groupPosition must be a List of ClubsExpParentType with at least one
        // entry, or get(0) below throws IndexOutOfBoundsException.
        parentE = (List<ClubsExpParentType>) parentItems.get(groupPosition);
        String group = (String) getGroup(groupPosition);
        // A recycled row is reused as is; only a missing row is inflated, and it is inflated with
        // no parent, so no parent layout params are applied.
        if(convertView==null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.clubs_group_view, null);
        }
        // Loads the font from assets on every call.
        Typeface typeface = Typeface.createFromAsset(convertView.getContext().getAssets(),"AvenirNextCyr-Regular.otf");

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.club_group_list_item);
        lblListHeader.setText(parentE.get(0).getClub_name());
        lblListHeader.setTypeface(typeface);
        View marker = convertView.findViewById(R.id.clubs_markers);
        // Type names map to colours: "WorldClass" red (255,21,30), "WorldClassLite" green
        // (35,176,95), "WorldClassVip" brown (103,47,31). Any other type sets no colour, so a
        // recycled row keeps the colour of the group it showed before. A null type makes equals
        // throw NullPointerException.
        if(parentE.get(0).getClub_type().equals("WorldClass")) marker.setBackgroundColor(Color.rgb(255, 21, 30));
        if(parentE.get(0).getClub_type().equals("WorldClassLite")) marker.setBackgroundColor(Color.rgb(35, 176, 95));
        if(parentE.get(0).getClub_type().equals("WorldClassVip")) marker.setBackgroundColor(Color.rgb(103, 47, 31));
        return convertView;
    }

    private  TextView Club_d, Club_w, Spa_d, Spa_w, Sale_d, Sale_w;
    private View marker_child;

    private TextView mClubWorkday,mClubWeekend, mClubSpaWorkday,mClubSpaWeekend, mClubSaleWorkday,mClubSaleWeekend;
    private TextView mClubSheduller, mClubTrainer;

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Uses the same index as the group; childPosition then picks the club entry within this
        // group's list.
        child = (List<ClubsAllInfo>) childtems.get(groupPosition);
        // the field is overwritten by later rows, the listeners keep this group's list
        final List<ClubsAllInfo> childList = child;
        // The Application object must be a Contract, or this cast throws ClassCastException. It is
        // captured here so the link listeners can save the current filters into it.
        final Contract contract = (Contract)this._context.getApplicationContext();
        if(convertView==null){
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.club_list_element, null);
        }

        Typeface typeface = Typeface.createFromAsset(convertView.getContext().getAssets(),"AvenirNextCyr-Regular.otf");
        TextView mAdress;
        mAdress = (TextView)convertView.findViewById(R.id.clubs_item_adress);
        mReceptionPhone = (TextView)convertView.findViewById(R.id.clubs_item_reception_phone);
        mSpaPhone = (TextView)convertView.findViewById(R.id.clubs_item_spa_phone);
        mSalePhone = (TextView)convertView.findViewById(R.id.clubs_item_sale_phone);

        mClubWorkday          = (TextView)convertView.findViewById(R.id.clubs_workday);
        mClubWeekend          = (TextView)convertView.findViewById(R.id.clubs_weekend);
        mClubSpaWorkday       = (TextView)convertView.findViewById(R.id.clubs_spa_workday);
        mClubSpaWeekend       = (TextView)convertView.findViewById(R.id.clubs_spa_weekend);
        mClubSaleWorkday      = (TextView)convertView.findViewById(R.id.clubs_sale_workday);
        mClubSaleWeekend      = (TextView)convertView.findViewById(R.id.clubs_sale_weekend);
        mClubSheduller        = (TextView)convertView.findViewById(R.id.club_item_shedul);
        mClubTrainer          = (TextView)convertView.findViewById(R.id.club_item_trainer);
        mClubReseptionTitle   = (TextView)convertView.findViewById(R.id.trainer_item_club_title);
        mClubSpaTitle         = (TextView)convertView.findViewById(R.id.trainer_item_formation_title);
        mClubSaleTitle        = (TextView)convertView.findViewById(R.id.trainer_item_achivment_title);
        mClubWorkedTitle      = (TextView)convertView.findViewById(R.id.club_item_hours_title);
        mClubTitle            = (TextView)convertView.findViewById(R.id.club_item_hours_club);
        mSpaTitle             = (TextView)convertView.findViewById(R.id.club_item_hours_psa);
        mSaleTitle            = (TextView)convertView.findViewById(R.id.club_item_hours_sale);
        Club_d                = (TextView)convertView.findViewById(R.id.club_d);
        Club_w                = (TextView)convertView.findViewById(R.id.club_w);
        Spa_d                 = (TextView)convertView.findViewById(R.id.spa_d);
        Spa_w                 = (TextView)convertView.findViewById(R.id.spa_w);
        Sale_d                = (TextView)convertView.findViewById(R.id.sale_d);
        Sale_w                = (TextView)convertView.findViewById(R.id.sale_w);
        marker_child          = convertView.findViewById(R.id.child_marker);
        spaPhoneLevel         = (LinearLayout)convertView.findViewById(R.id.spa_phone_level);
        spaTimeLevel          = (LinearLayout)convertView.findViewById(R.id.spa_time_level);

        mReceptionPhone.setTypeface(typeface);
        mSpaPhone.setTypeface(typeface);
        mSalePhone.setTypeface(typeface);
        mClubWorkday.setTypeface(typeface);
        mClubWeekend.setTypeface(typeface);
        mClubSpaWorkday.setTypeface(typeface);
        mClubSpaWeekend.setTypeface(typeface);
        mClubSaleWorkday.setTypeface(typeface);
        mClubSaleWeekend.setTypeface(typeface);
        mClubSheduller.setTypeface(typeface);
        mClubTrainer.setTypeface(typeface);
        mClubReseptionTitle.setTypeface(typeface);
        mClubSpaTitle.setTypeface(typeface);
        mClubSaleTitle.setTypeface(typeface);
        mClubWorkedTitle.setTypeface(typeface);
        mClubTitle.setTypeface(typeface);
        mSpaTitle.setTypeface(typeface);
        mSaleTitle.setTypeface(typeface);
        Club_d.setTypeface(typeface);
        Club_w.setTypeface(typeface);
        Spa_d.setTypeface(typeface);
        Spa_w.setTypeface(typeface);
        Sale_d.setTypeface(typeface);
        Sale_w.setTypeface(typeface);

        // Every value below comes from the entry at childPosition, so the row fully overwrites
        // whatever a recycled view showed before.
        mAdress.setText(child.get(childPosition).getClub_address());
        mAdress.setTypeface(typeface);

        String mReceptionPhoneStr = child.get(childPosition).getClubTel();
        // The check uses contains, not startsWith: "495 123-45-67" becomes "+7 495 123-45-67",
        // while a number with "+7" anywhere is left unchanged. A null phone makes contains throw
        // NullPointerException.
        if(!(mReceptionPhoneStr.contains("+7")))
            mReceptionPhoneStr = "+7 " + mReceptionPhoneStr;
        mReceptionPhone.setText(mReceptionPhoneStr);

        // Spa and sales numbers get the same "+7 " prefixing as the reception number.
        String mSpaPhoneStr = child.get(childPosition).getSpaTel();
        if(!(mSpaPhoneStr.contains("+7")))
            mSpaPhoneStr = "+7 " + mSpaPhoneStr;
        mSpaPhone.setText(mSpaPhoneStr);

        String mSalePhoneStr = child.get(childPosition).getSaleTel();
        if(!(mSalePhoneStr.contains("+7")))
            mSalePhoneStr = "+7 " + mSalePhoneStr;
        mSalePhone.setText(mSalePhoneStr);

        mClubWorkday.setText(child.get(childPosition).getClubWeekDay());
        mClubWeekend.setText(child.get(childPosition).getClubHoliDay());
        mClubSpaWorkday.setText(child.get(childPosition).getSpaWeekDay());
        mClubSpaWeekend.setText(child.get(childPosition).getSpabHoliDay());
        mClubSaleWorkday.setText(child.get(childPosition).getSaleWeekDay());
        mClubSaleWeekend.setText(child.get(childPosition).getSaleHoliDay());

        // Both branches set visibility on both rows, so a recycled row never keeps the spa state
        // of the previous club.
        if(child.get(childPosition).getIsSpa()){
            spaPhoneLevel.setVisibility(View.VISIBLE);
            spaTimeLevel.setVisibility(View.VISIBLE);
        }else{
            spaPhoneLevel.setVisibility(View.GONE);
            spaTimeLevel.setVisibility(View.GONE);
        }
        // Same type-to-colour mapping as the group marker, applied to the child's own marker.
        if(child.get(childPosition).getClub_type().equals("WorldClass")) marker_child.setBackgroundColor(Color.rgb(255,21, 30));
        if(child.get(childPosition).getClub_type().equals("WorldClassLite")) marker_child.setBackgroundColor(Color.rgb(35,176,95));
        if(child.get(childPosition).getClub_type().equals("WorldClassVip")) marker_child.setBackgroundColor(Color.rgb(103,47,31));

        // setOnClickListener replaces any earlier listener on a recycled view, so each bind points
        // the tap at the current row.
        mReceptionPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the number from the tapped view's current text, which already carries the
                // "+7 " prefix added above.
                callReceptionPhone = ((TextView) v).getText();
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(v.getContext(), R.style.DialogTheme));
                builder.setTitle(R.string.call_question);
                // The dialog is not cancelable, so a back press or an outside tap does not close
                // it; only the two buttons do.
                builder.setCancelable(false);
                // The negative button adds no action beyond the dialog's default dismiss.
                builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("Набрать", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dials through CallService, using the adapter's context and the number
                        // saved when the dialog opened.
                        CallService.ToCall(_context, callReceptionPhone);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                // The buttons are fetched after show(), because AlertDialog creates them only
                // then. Both are tinted the same red as the WorldClass marker.
                Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                nbutton.setTextColor(Color.rgb(255,21, 30));
                Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextColor(Color.rgb(255,21, 30));
            }
        });

        // Same dialog flow as the reception phone, but it stores and dials callSpaPhone.
        mSpaPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSpaPhone = ((TextView) v).getText();
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(v.getContext(), R.style.DialogTheme));
                builder.setTitle(R.string.call_question);
                builder.setCancelable(false);
                builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("Набрать", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CallService.ToCall(_context, callSpaPhone);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                nbutton.setTextColor(Color.rgb(255,21, 30));
                Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextColor(Color.rgb(255,21, 30));
            }
        });
        // Same dialog flow again, storing and dialling callSalePhone.
        mSalePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSalePhone = ((TextView) v).getText();
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(v.getContext(), R.style.DialogTheme));
                builder.setTitle(R.string.call_question);
                builder.setCancelable(false);
                builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("Набрать", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CallService.ToCall(_context, callSalePhone);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                nbutton.setTextColor(Color.rgb(255,21, 30));
                Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextColor(Color.rgb(255,21, 30));
            }
        });
        mClubSheduller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the club's name to the value that becomes the only entry of the filter.
                GetClubguidByName guidByName = new GetClubguidByName(v.getContext());
                final Intent intent = new Intent(v.getContext(), ClubsSheduler.class);
                intent.putExtra("runFilter", "1");
                // The current filter is copied into the contract before it is cleared; swapping
                // these two lines would save an empty list. After the click, FilterClub holds
                // exactly one entry, the value for this row's club, and FakeUpdateFilter is 1.
                contract.setClubTmpFilter(new ArrayList<>(Contract.FilterClub));
                Contract.FilterClub.clear();
                Contract.FakeUpdateFilter = 1;
                // Uses childList and childPosition captured at bind time, so the club is the one
                // this row showed when it was bound.
                Contract.FilterClub.add(guidByName.GetClub(childList.get(childPosition).getClub_name()));
                v.getContext().startActivity(intent);
            }
        });
        mClubTrainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the schedule link with the trainer fields: it saves a copy of
                // FilterClubTrainer, clears it, sets FakeUpdateFilterTrainer to 1, adds this
                // club's value and opens the coach screen.
                GetClubguidByName guidByName = new GetClubguidByName(v.getContext());
                final Intent intent = new Intent(v.getContext(), CoachForClubStepsBaseLevel.class);
                intent.putExtra("runFilter","1");
                contract.setClubTrainerTmpFilter(new ArrayList<>(Contract.FilterClubTrainer));
                Contract.FilterClubTrainer.clear();
                Contract.FakeUpdateFilterTrainer = 1;
                Contract.FilterClubTrainer.add(guidByName.GetClub(childList.get(childPosition).getClub_name()));
                v.getContext().startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are never selectable as a whole; taps are handled only by the phone and link
        // views inside them.
        return false;
    }
}
