/*
 * A Fragment that shows the schedule filter screen: time-of-day toggles (morning, day, evening),
 * an adults/kids toggle, and an expandable list of program types with their training names.
 * onCreateView inflates the layout, reads the saved mode and time-of-day flags from the shared
 * preferences kept on the Contract application object, and starts a MakeFilter task with the
 * shared parentItems and childItems lists. Each toggle tap updates its view through Selectable and
 * runs MakeFilter again behind a progress dialog. setGroupParents rebuilds both lists from
 * Contract.apiContent, and the filter menu item starts FilterUpdate_perform. State is shared
 * through static fields on Contract such as AGE_Filter, filterTrainings and apiContent.
 */
package worldclass.ru.worldclass.NavigationBlock.Sheduler;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.API.MakeFilter;
import worldclass.ru.worldclass.Adapters.ShedulFilterExpandAdapter;
import worldclass.ru.worldclass.Async.FilterUpdate_perform;
import worldclass.ru.worldclass.MainActivity;
import worldclass.ru.worldclass.Model.filters.TrainingsFilter;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.Commands;
import worldclass.ru.worldclass.Utils.Filters;
import worldclass.ru.worldclass.Utils.Selectable;

/**
 * A simple {@link Fragment} subclass.
 */
public class SheduleFilter extends Fragment {
    FragmentActivity context;
    /**
     * Replaced by a fresh empty list on every onCreateView, so contents from an earlier view do
     * not carry over.
     */
    public static ArrayList<String> mFTrainingList;
    private String mFilterAge;
    View v;
    /**
     * Group titles, one per program type, kept in the same order as childItems.
     */
    private ArrayList<String> parentItems = new ArrayList<String>();
    /**
     * Holds one ArrayList of TrainingsFilter per group, so index i here belongs to parentItems
     * index i; both lists are passed by reference to MakeFilter and rebuilt in place.
     */
    private ArrayList<Object> childItems = new ArrayList<Object>();
    public Contract contract;
    public ProgressDialog dialog;
    public ShedulFilterExpandAdapter listAdapter;
    private ExpandableListView expandable;
    private ArrayList<TrainingsFilter> child;
    private TextView mParamMorning, mParamDay, mParamEveming, mParamAll, mParamKids, mParamAduits;
    private SQLiteDatabase db;
    ContentValues items;
    /**
     * Stays "date" unless the "mode" preference exists, in which case the stored string replaces
     * it.
     */
    private String sheduler_mode = "date";
    private Commands commands;
    /**
     * True when the current training name is in contract.getBigfilterItems(); it becomes that
     * child's checked flag.
     */
    private Boolean allS;
    /**
     * -1 means no group has been expanded yet.
     */
    private int lastExpandedPosition = -1;
    public SheduleFilter() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        v = inflater.inflate(R.layout.fragment_shedul_filter, container, false);
        LinearLayout root = (LinearLayout) v.findViewById(R.id.shedul_filter_root);
        ChangeFonts.overrideFonts(v.getContext(), root );

        context = getActivity();
        // The cast fails if the host is not a MainActivity; the exception is only printed so the
        // screen still builds.
        try {
            ((MainActivity) getActivity()).toolbar.setClickable(false);
        }catch (Exception e){
            e.printStackTrace();
        }

        commands = new Commands();
        contract =  (Contract)getContext().getApplicationContext();
        // Preferences are reloaded in private mode before the "mode" key is read.
        contract.setmSettings(getActivity().getSharedPreferences(contract.getAPP_PREFERENCES(), Context.MODE_PRIVATE));
        if(contract.getmSettings().contains("mode")) {
            sheduler_mode = contract.getmSettings().getString("mode", "");
        }

        mParamEveming= (TextView) v.findViewById(R.id.filter_evening );
        mParamDay = (TextView) v.findViewById(R.id.filter_day);
        mParamMorning = (TextView) v.findViewById(R.id.filter_morning);
        mParamAduits = (TextView) v.findViewById(R.id.filter_aduits);
        mParamKids = (TextView) v.findViewById(R.id.filter_kids);


        mFilterAge = "Взрослые";

        // Whichever age group Contract.AGE_Filter holds gets full opacity; any value other than
        // "Взрослые" highlights the kids button.
        if(Contract.AGE_Filter.equals("Взрослые")){
            mParamAduits.setAlpha(1);
        }else{
            mParamKids.setAlpha(1);
        }

        expandable = (ExpandableListView) v.findViewById(R.id.expandable_shedul_filter);
        // Removes the default group and child indicators and the child divider.
        expandable.setGroupIndicator(null);
        expandable.setChildIndicator(null);
        expandable.setChildDivider(null);

        expandable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                boolean handled;

                handled = false;

                // The first group checks all children instead of expanding
                if (groupPosition == 0) {
                    ShedulFilterExpandAdapter expandableListAdapter = (ShedulFilterExpandAdapter) expandable.getExpandableListAdapter();
                    expandableListAdapter.checkEveryChildInChildItems();
                    handled = true;
                }

                // Returning true suppresses the default expand or collapse, so only groups after
                // the first expand normally.
                return handled;
            }
        });

        expandable.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one group open: expanding group 2 and then group 3 collapses 2 and
                // leaves lastExpandedPosition at 3.
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    expandable.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

        // The dialog is handed to MakeFilter together with the shared lists for the first load.
        dialog = ProgressDialog.show(getContext(),"", "Загрузка фильтра...");
        new MakeFilter(listAdapter,expandable,parentItems,childItems,context, dialog).execute();

        mFTrainingList = new ArrayList<String>();


        mParamMorning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the morning view, then replaces the dialog field and rebuilds the filter
                // list; the day and evening handlers follow the same order.
                Selectable tap = new Selectable();
                tap.FilterMorning(mParamMorning);
                dialog = ProgressDialog.show(getContext(),"", "Обновление...");
                new MakeFilter(listAdapter,expandable, parentItems, childItems, context, dialog).execute();

            }
        });
        mParamDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Selectable tap = new Selectable();
                tap.FilterDay(mParamDay);
                dialog = ProgressDialog.show(getContext(),"", "Обновление...");
                new MakeFilter(listAdapter,expandable, parentItems, childItems, context, dialog).execute();
            }
        });
        mParamEveming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Selectable tap = new Selectable();
                tap.FilterEvening(mParamEveming);
                dialog = ProgressDialog.show(getContext(),"", "Обновление...");
                new MakeFilter(listAdapter,expandable, parentItems, childItems, context, dialog).execute();
            }
        });


        mParamAduits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Previously chosen trainings are cleared before the switch, and AGE_Filter is set
                // before MakeFilter runs, so the rebuild uses the new age group.
                Contract.filterTrainings.clear();

                Selectable tap = new Selectable();
                tap.FilterSwitcher(mParamAduits,mParamKids);
                Contract.AGE_Filter = "Взрослые";
                dialog = ProgressDialog.show(getContext(),"", "Обновление...");
                new MakeFilter(listAdapter,expandable, parentItems, childItems, context, dialog).execute();
            }
        });
        mParamKids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Contract.filterTrainings.clear();

                Selectable tap = new Selectable();
                tap.FilterSwitcher(mParamKids,mParamAduits);
                // Any value other than "Взрослые" makes the kids button active the next time the
                // view is created.
                Contract.AGE_Filter = "Kids";
                dialog = ProgressDialog.show(getContext(),"", "Обновление...");
                new MakeFilter(listAdapter,expandable, parentItems, childItems, context, dialog).execute();
            }
        });


        /*"Фильтр витс прошлого раза"*/
        contract.setmSettings(getActivity().getSharedPreferences(contract.getAPP_PREFERENCES(), Context.MODE_PRIVATE));
        // Flags are restored only if at least one of the three keys is stored; each becomes true
        // only when its string is exactly "yes", so a missing key gives false. With no keys
        // stored, the Contract flags keep their current values.
        if (contract.getmSettings().contains(contract.getAPP_PREFERENCES_FILTER_IS_MORNING()) ||contract.getmSettings().contains(contract.getAPP_PREFERENCES_FILTER_IS_DAY()) || contract.getmSettings().contains(contract.getAPP_PREFERENCES_FILTER_IS_EVENING()) ){
            if(contract.getmSettings().getString(contract.getAPP_PREFERENCES_FILTER_IS_MORNING(), "").equals("yes")) {
                contract.setFilterMorning(true);
            }else{
                contract.setFilterMorning(false);
            }

            if(contract.getmSettings().getString(contract.getAPP_PREFERENCES_FILTER_IS_DAY(), "").equals("yes")){
                contract.setFilterDay(true);
            }else{
                contract.setFilterDay(false);
            }

            if(contract.getmSettings().getString(contract.getAPP_PREFERENCES_FILTER_IS_EVENING(), "").equals("yes")){
                contract.setFilterEvening(true);
            }else{
                contract.setFilterEvening(false);
            }
        }
            // Each time button whose Contract flag is set gets full opacity, whether the flag came
            // from preferences or was already set.
            if(contract.getFilterMorning())
                mParamMorning.setAlpha(1f);

            if(contract.getFilterDay())
                mParamDay.setAlpha(1f);

            if(contract.getFilterEvening())
                mParamEveming.setAlpha(1f);

        return v;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_sheduler_item_filter, menu);
        // Items at index 1 and 2 are dimmed to 108 of 255; the menu resource must hold at least
        // three items or getItem throws.
        menu.getItem(2).getIcon().setAlpha(108);
        menu.getItem(1).getIcon().setAlpha(108);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Only the filter item does work, applying the selection through FilterUpdate_perform
            // behind a progress dialog.
            case R.id.menu_item_filter:
                dialog = ProgressDialog.show(getContext(),"", "Применение...");
                new FilterUpdate_perform(context, dialog).execute();
                break;

            // The date, category and contact items are consumed with no action, so they return
            // true without reaching super.
            case R.id.menu_item_date:
                break;

            case R.id.menu_item_category:
                break;
            case R.id.menu_item_contact:
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the Contract object as a pair.
        contract.schedulePaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        contract.scheduleResumed();
    }

    /**
     * Rebuilds groups from Contract.apiContent, with a quadratic scan over the entries.
     */
    public void setGroupParents() {
        parentItems.clear();
        childItems.clear();

        ArrayList<String> mTrainingList = new ArrayList<String>();
        ArrayList<String> mTrainingList_filter = new ArrayList<String>();
        Filters filters = new Filters(getContext());


        // An entry opens a group only if its time passes Filters.Times and its age group equals
        // AGE_Filter, and only the first such entry per program type does so.
        for (int i = 0; i < Contract.apiContent.size(); i++) {

            if (filters.Times(Contract.apiContent.get(i).get_time())) {
                if(Contract.apiContent.get(i).getAgeGroup().equals(Contract.AGE_Filter)) {

                    if (!mTrainingList.contains(Contract.apiContent.get(i).getProgramType())) {
                        mTrainingList.add(Contract.apiContent.get(i).getProgramType());
                        parentItems.add(Contract.apiContent.get(i).getProgramType());
                        child = new ArrayList<TrainingsFilter>();
                        // This inner scan checks only the program type, not time or age, so a
                        // group lists every name of that type. mTrainingList_filter is shared
                        // across groups, so a name is kept only under the first group that reaches
                        // it. Example: Yoga entries "A" (morning) and "B" (evening) with only
                        // morning passing give a Yoga group holding A and B; a later Cardio group
                        // would not repeat A.
                        for (int j = 0; j < Contract.apiContent.size(); j++) {

                            if (Contract.apiContent.get(j).getProgramType().equals(Contract.apiContent.get(i).getProgramType()) && !mTrainingList_filter.contains(Contract.apiContent.get(j).get_name())) {
                                mTrainingList_filter.add(Contract.apiContent.get(j).get_name());
                                allS = contract.getBigfilterItems().contains(Contract.apiContent.get(j).get_name());
                                child.add(new TrainingsFilter(Contract.apiContent.get(j).get_name(), allS));
                               }
                        }
                        // Added right after its title, keeping childItems aligned with
                        // parentItems.
                        childItems.add(child);
                    }
                }
            }
        }
    }
}
