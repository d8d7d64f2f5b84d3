/*
 * Builds the schedule filter screen: morning, day and evening chips, an adults/kids switch and an
 * expandable list of filter groups that MakeFilter fills. Filter state lives in the
 * application-wide Contract object, which this fragment loads from shared preferences when the
 * view is created. The age taps change Contract directly. Every chip tap shows a fresh progress
 * dialog and starts a new MakeFilter task with the same adapter, list and group collections, so
 * the list is rebuilt from the current state. The filter menu item applies the selection through
 * FilterUpdate_fake, and pause and resume are passed on to Contract.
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
import worldclass.ru.worldclass.Async.FilterUpdate_fake;
import worldclass.ru.worldclass.Model.filters.TrainingsFilter;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.Commands;
import worldclass.ru.worldclass.Utils.Selectable;

public class SheduleFilterForClubStep extends Fragment {
    public ShedulFilterExpandAdapter listAdapter;
    ContentValues items;
    View v;
    private ExpandableListView expandable;
    private ArrayList<TrainingsFilter> child;
    private ArrayList<String> parentItems = new ArrayList<>();
    private ArrayList<Object> childItems = new ArrayList<>();
    /**
     * Static, so it is shared by every instance; onCreateView replaces it with a new empty list
     * each time the view is built.
     */
    public static ArrayList<String> mFTrainingList;
    private TextView mParamEveming, mParamDay, mParamMorning, mParamAll, mParamAduits, mParamKids;
    /**
     * Replaced whenever a new load starts; each MakeFilter task gets the dialog that was current
     * when it was started.
     */
    public ProgressDialog dialog;
    public Contract contract;
    private SQLiteDatabase db;
    FragmentActivity context;
    private String mFilterAge;
    private Boolean allS;
    /**
     * Keeps "date" unless shared preferences hold a "mode" entry.
     */
    private String sheduler_mode = "date";
    private Commands commands;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        v = inflater.inflate(R.layout.fragment_shedul_filter, container, false);

        //custom fonts
        final LinearLayout root = (LinearLayout) v.findViewById(R.id.shedul_filter_root);
        ChangeFonts.overrideFonts(v.getContext(), root);


        context = this.getActivity();
        // The application object must be a Contract, or this cast throws and the view is never
        // built.
        contract = (Contract) getContext().getApplicationContext();

        // The host activity may not be a ClubsSheduler. A failed cast or a null toolbar is caught
        // and printed, and setup carries on.
        try {
            ClubsSheduler scheduler = (ClubsSheduler) getActivity();
            scheduler.toolbar.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }


        commands = new Commands();

        contract = (Contract) getContext().getApplicationContext();
        // The settings must be attached to Contract before any getmSettings() call below reads
        // them.
        contract.setmSettings(getActivity().getSharedPreferences(contract.getAPP_PREFERENCES(), Context.MODE_PRIVATE));

        // The contains check keeps the "date" default when no mode was saved, instead of replacing
        // it with the empty fallback of getString.
        if (contract.getmSettings().contains("mode")) {

            sheduler_mode = contract.getmSettings().getString("mode", "");
        }


        mParamEveming = (TextView) v.findViewById(R.id.filter_evening);
        mParamDay = (TextView) v.findViewById(R.id.filter_day);
        mParamMorning = (TextView) v.findViewById(R.id.filter_morning);
        mParamAduits = (TextView) v.findViewById(R.id.filter_aduits);
        mParamKids = (TextView) v.findViewById(R.id.filter_kids);

        mFilterAge = "Взрослые";
        // Any AGE_Filter value other than the adults string, such as "Kids" set by the kids tap,
        // highlights the kids chip instead.
        if (contract.AGE_Filter.equals("Взрослые")) {
            mParamAduits.setAlpha(1f);
        }else {
            mParamKids.setAlpha(1f);
        }

        expandable = (ExpandableListView) v.findViewById(R.id.expandable_shedul_filter);
        // Clears the built-in group and child indicators and the divider between children.
        expandable.setGroupIndicator(null);
        expandable.setChildIndicator(null);
        expandable.setChildDivider(null);
        // Keeps at most one group open. For example, expanding group 2 and then group 5 collapses
        // 2 and records 5. Expanding the group already recorded collapses nothing.
        expandable.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    expandable.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });
        // The dialog is shown before the task starts and is handed to it together with the list
        // views and collections it fills.
        dialog = ProgressDialog.show(getContext(), "", "Загрузка фильтра...");
        new MakeFilter(listAdapter, expandable, parentItems, childItems, context, dialog).execute();

        mFTrainingList = new ArrayList<>();


        // The time-of-day chips share one pattern: a Selectable call on the tapped view, then a
        // new dialog and a fresh MakeFilter run over the same collections.
        mParamMorning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Selectable tap = new Selectable();
                tap.FilterMorning(mParamMorning);
                dialog = ProgressDialog.show(getContext(), "", "Обновление...");
                new MakeFilter(listAdapter, expandable, parentItems, childItems, context, dialog).execute();
            }
        });

        mParamDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Selectable tap = new Selectable();
                tap.FilterDay(mParamDay);
                dialog = ProgressDialog.show(getContext(), "", "Обновление...");
                new MakeFilter(listAdapter, expandable, parentItems, childItems, context, dialog).execute();
            }
        });

        mParamEveming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Selectable tap = new Selectable();
                tap.FilterEvening(mParamEveming);
                dialog = ProgressDialog.show(getContext(), "", "Обновление...");
                new MakeFilter(listAdapter, expandable, parentItems, childItems, context, dialog).execute();
            }
        });

        mParamAduits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the training selections before the age group switches, so the rebuilt
                // list starts without choices made for the other group.
                contract.filterTrainings.clear();
                Selectable tap = new Selectable();
                tap.FilterSwitcher(mParamAduits, mParamKids);
                contract.AGE_Filter = "Взрослые";
                dialog = ProgressDialog.show(getContext(), "", "Обновление...");
                new MakeFilter(listAdapter, expandable, parentItems, childItems, context, dialog).execute();
            }
        });

        mParamKids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contract.filterTrainings.clear();
                Selectable tap = new Selectable();
                tap.FilterSwitcher(mParamKids, mParamAduits);
                // This value falls into the else branch of the startup check, which lights the
                // kids chip on the next build.
                contract.AGE_Filter = "Kids";
                dialog = ProgressDialog.show(getContext(), "", "Обновление...");
                new MakeFilter(listAdapter, expandable, parentItems, childItems, context, dialog).execute();
            }
        });


        contract.setmSettings(getActivity().getSharedPreferences(contract.getAPP_PREFERENCES(), Context.MODE_PRIVATE));
        // Reads the saved flags only when at least one of the three keys exists. Otherwise
        // Contract keeps whatever flags it already holds.
        if (contract.getmSettings().contains(contract.getAPP_PREFERENCES_FILTER_IS_MORNING()) ||
                contract.getmSettings().contains(contract.getAPP_PREFERENCES_FILTER_IS_DAY()) ||
                contract.getmSettings().contains(contract.getAPP_PREFERENCES_FILTER_IS_EVENING())
                ) {
            // Only the exact string "yes" turns a flag on. For example, morning "yes", day absent
            // and evening "no" give true, false, false.
            if (contract.getmSettings().getString(contract.getAPP_PREFERENCES_FILTER_IS_MORNING(), "").equals("yes")) {
                contract.setFilterMorning(true);
            } else {
                contract.setFilterMorning(false);
            }

            if (contract.getmSettings().getString(contract.getAPP_PREFERENCES_FILTER_IS_DAY(), "").equals("yes")) {
                contract.setFilterDay(true);
            } else {
                contract.setFilterDay(false);
            }

            if (contract.getmSettings().getString(contract.getAPP_PREFERENCES_FILTER_IS_EVENING(), "").equals("yes")) {
                contract.setFilterEvening(true);
            } else {
                contract.setFilterEvening(false);
            }
        }
        // Runs after the restore, so the highlights match the restored flags. A false flag leaves
        // its chip at the alpha set by the layout.
        if (contract.getFilterMorning()){
            mParamMorning.setAlpha(1f);
        }
        if (contract.getFilterDay()){
            mParamDay.setAlpha(1f);
        }
        if (contract.getFilterEvening()){
            mParamEveming.setAlpha(1f);
        }



        return v;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_sheduler_item_filter, menu);
        // Dims the icons of the menu items at positions 1 and 2 to alpha 108 out of 255. The menu
        // resource must define at least three items, or getItem throws.
        menu.getItem(2).getIcon().setAlpha(108);
        menu.getItem(1).getIcon().setAlpha(108);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_item_filter:
                dialog = ProgressDialog.show(getContext(), "", "Применение...");
                // The progress dialog is passed to the task along with the activity.
                new FilterUpdate_fake(context, dialog).execute();
                return true;
            // Returning true marks these items as handled, so the superclass is not called for
            // them.
            case R.id.menu_item_date:

                return true;
            case R.id.menu_item_category:

                return true;
            case R.id.menu_item_contact:

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * -1 means no group has been expanded since the view was created.
     */
    private int lastExpandedPosition = -1;

    public void onPause() {
        super.onPause();
        // Paired with scheduleResumed below, so Contract is told each time this screen leaves and
        // comes back to the foreground.
        contract.schedulePaused();
    }


    public void onResume() {
        super.onResume();
        contract.scheduleResumed();
    }
}
