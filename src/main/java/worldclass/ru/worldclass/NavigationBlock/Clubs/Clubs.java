/*
 * Shows the clubs returned by Operation.GetGlubsInfo as an expandable list, with one group per
 * club and a single child holding that club's address, phones and opening hours. Each onResume
 * reloads and sorts the clubs, builds index-aligned parent and child lists, and installs a new
 * ClubExpandableAdapter. Only one group stays open at a time, and a club name left in
 * Contract.selectClub is opened once and then cleared. The floating button opens SettingsGetGlub.
 * A separate private routine sorts the schedule items in Contract.apiContent into fourteen per-day
 * lists, filtered by time, age group and club.
 */
package worldclass.ru.worldclass.NavigationBlock.Clubs;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Adapters.ClubExpandableAdapter;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.Fake.ClubsAllInfo;
import worldclass.ru.worldclass.Fake.ClubsExpParentType;
import worldclass.ru.worldclass.MainActivity;
import worldclass.ru.worldclass.Model.Sheduler.ShedulerItems;
import worldclass.ru.worldclass.NavigationBlock.Settings.SettingsGetGlub;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.Filters;
import worldclass.ru.worldclass.Utils.TimeMachine;

public class Clubs extends Fragment {
    public FragmentActivity context;
    List<ClubsExpParentType> parentE;
    /**
     * Reassigned to a fresh one-element list for each club in DataInitialise, so after a load it
     * holds the last club's child list, or keeps its initial empty list when there are no clubs.
     */
    public ArrayList<ClubsAllInfo> child = new ArrayList<>();
    /**
     * One entry per club, each a List<ClubsExpParentType> with exactly one element; the element
     * type is Object, so readers must cast back, as onResume does.
     */
    public ArrayList<Object> parentItems_contact;
    public ArrayList<Object> childItems_contact;
    /**
     * Club names in the same sorted order as the groups, refilled on every load.
     */
    public ArrayList<String> initialClubsNames;
    ExpandableListView expandable;

    private ClubExpandableAdapter listAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_clubs, container, false);

        // The cast throws ClassCastException when the host activity is not MainActivity; the
        // exception is logged and the view is still built.
        try {
            ((MainActivity) getActivity()).GetToolbar().setClickable(false);
        } catch (ClassCastException e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
        }
        // Catches any exception, so a missing toolbar or a layout without the filter view only
        // prints a stack trace.
        try {
            ((MainActivity) getActivity()).toolbar.setClickable(false);
            (getActivity().findViewById(R.id.filder_frop)).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Used by the adapter and by Filters and TimeMachine in the schedule routine; it stays
        // null until onCreateView has run.
        context = getActivity();

        FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), SettingsGetGlub.class);
                // Request code 1; onActivityResult ignores the reply, and onResume rebuilds the
                // list when this fragment returns to the foreground.
                startActivityForResult(intent, 1);
            }
        });
        expandable = (ExpandableListView) v.findViewById(R.id.ClubExpandableListView);

        return v;
    }

    /**
     * Index of the group opened last, or -1 while none has been opened; it is kept across resumes
     * even though each resume installs a new adapter.
     */
    private int lastExpandedPosition = -1;

    @Override
    public void onResume() {
        // Must run before setAdapter because it creates listAdapter; it also depends on
        // expandable, which onCreateView sets.
        DataInitialise();

        expandable.setGroupIndicator(null);
        expandable.setChildIndicator(null);
        expandable.setChildDivider(null);

        // Keep only one group expanded at a time
        expandable.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Example: group 0 is open and the user opens group 3, so group 0 collapses and 3
                // is recorded; expanding the recorded group again collapses nothing.
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    expandable.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

        expandable.setAdapter(listAdapter);

        // A club name set elsewhere asks for that club to be shown open; it is matched against
        // group names by exact string equality.
        if (Contract.selectClub != null) {
            try {
                ((MainActivity) getActivity()).toolbar.setTitle("Мои клубы");
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (int i = 0; i < parentItems_contact.size(); i++) {
                // DataInitialise puts a one-element parent list in each entry, so get(0) is that
                // club's header.
                parentE = (List<ClubsExpParentType>) parentItems_contact.get(i);
                if (parentE.get(0).getClub_name().equals(Contract.selectClub)) {
                    expandable.expandGroup(i);
                    // Cleared on the first match so later resumes don't reopen it; if no club
                    // matches, the value stays set and is tried again on the next resume.
                    Contract.selectClub = null;
                    break;
                }

            }
        }

        listAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Rebuilds both lists from scratch on each call and always returns null; for every index i,
     * parentItems_contact and childItems_contact describe the same club. With no clubs, the
     * adapter receives two empty lists.
     */
    public Void DataInitialise() {
        parentItems_contact = new ArrayList<>();//Buckets of list contact
        childItems_contact = new ArrayList<>();

        List<ClubsAllInfo> clubAllcontacts = getSortedAllClubsInfo();
        initialClubsNames = getClubsNames(clubAllcontacts);

        for (int i = 0; i < clubAllcontacts.size(); i++) {
            List<ClubsExpParentType> parentItems = new ArrayList<>();
            parentItems.add(new ClubsExpParentType(clubAllcontacts.get(i).getClub_name(), clubAllcontacts.get(i).getClub_type())); //parent
            parentItems_contact.add(parentItems);
            // Create Child Items List
            child = new ArrayList<ClubsAllInfo>();
            // The child is a new ClubsAllInfo built from the source's getters rather than the
            // source object itself.
            child.add(new ClubsAllInfo(clubAllcontacts.get(i).getClub_name(), clubAllcontacts.get(i).getClub_type(), clubAllcontacts.get(i).getClub_address() ,clubAllcontacts.get(i).getClubTel(), clubAllcontacts.get(i).getClubWeekDay(), clubAllcontacts.get(i).getClubHoliDay(), clubAllcontacts.get(i).getSaleTel(), clubAllcontacts.get(i).getSaleWeekDay(), clubAllcontacts.get(i).getSaleHoliDay(), clubAllcontacts.get(i).getSpaTel(), clubAllcontacts.get(i).getSpaWeekDay(), clubAllcontacts.get(i).getSpabHoliDay(),clubAllcontacts.get(i).getIsSpa()));
            childItems_contact.add(child);
        }

        listAdapter = new ClubExpandableAdapter(getActivity(), parentItems_contact, childItems_contact, context);
        return null;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sorts the list returned by Operation in place, in ascending order of sort key;
     * Collections.sort is stable, so clubs with equal keys keep their loaded order.
     */
    private List<ClubsAllInfo> getSortedAllClubsInfo(){
        Operation op = new Operation(getContext());
        List<ClubsAllInfo> clubAllcontacts = op.GetGlubsInfo();

        Collections.sort(clubAllcontacts, new Comparator<ClubsAllInfo>() {// Sorting contact ASC
            @Override
            public int compare(ClubsAllInfo lhs, ClubsAllInfo rhs) {
                return lhs.getSort_key().compareTo(rhs.getSort_key());
            }
        });

        return clubAllcontacts;
    }

    /**
     * Collects names in list order and keeps duplicates; an empty input gives an empty list.
     */
    private ArrayList<String> getClubsNames(List<ClubsAllInfo> clubAllcontacts){
        ArrayList<String> clubNames = new ArrayList<>();
        for (ClubsAllInfo clubAllInfo : clubAllcontacts)
            clubNames.add(clubAllInfo.getClub_name());
        return clubNames;
    }

    /**
     * Clears all fourteen per-day lists first, so items from an earlier run don't remain. Each
     * item in Contract.apiContent is then converted to a day number and compared with
     * CalendartabsData[0] through [13]. The first equal slot wins, so if two slots hold the same
     * day only the lower index receives the item, and items that match no slot are dropped.
     */
    private void synchronyouslyClubFilterUpdate_forStep(Contract contract){
        Filters filters= new Filters(context);

        Contract.apiFilteredPerform1.clear();
        Contract.apiFilteredPerform2.clear();
        Contract.apiFilteredPerform3.clear();
        Contract.apiFilteredPerform4.clear();
        Contract.apiFilteredPerform5.clear();
        Contract.apiFilteredPerform6.clear();
        Contract.apiFilteredPerform7.clear();
        Contract.apiFilteredPerform8.clear();
        Contract.apiFilteredPerform9.clear();
        Contract.apiFilteredPerform10.clear();
        Contract.apiFilteredPerform11.clear();
        Contract.apiFilteredPerform12.clear();
        Contract.apiFilteredPerform13.clear();
        Contract.apiFilteredPerform14.clear();

        for (int i = 0; i < Contract.apiContent.size(); i++) {
            // A new TimeMachine is created for each item; its string result is parsed to an int
            // for the comparisons below.
            TimeMachine time = new TimeMachine(context);
            int itemDate = Integer.valueOf(time.UnixTimeDaysConvertToString(Contract.apiContent.get(i).get_time()));
            if (itemDate==Contract.CalendartabsData[0]) {Procesed(Contract.apiFilteredPerform1, i, filters);}
            else  if (itemDate==Contract.CalendartabsData[1]){Procesed(Contract.apiFilteredPerform2, i, filters);}
            else  if(itemDate==Contract.CalendartabsData[2]){Procesed(Contract.apiFilteredPerform3, i, filters);}
            else  if(itemDate==Contract.CalendartabsData[3]){Procesed(Contract.apiFilteredPerform4, i, filters);}
            else  if(itemDate==Contract.CalendartabsData[4]){Procesed(Contract.apiFilteredPerform5, i, filters);}
            else  if(itemDate==Contract.CalendartabsData[5]){Procesed(Contract.apiFilteredPerform6, i, filters);}
            else  if(itemDate==Contract.CalendartabsData[6]){Procesed(Contract.apiFilteredPerform7, i, filters);}
            else  if(itemDate==Contract.CalendartabsData[7]){Procesed(Contract.apiFilteredPerform8, i, filters);}
            else  if(itemDate==Contract.CalendartabsData[8]) {Procesed(Contract.apiFilteredPerform9, i, filters);}
            else  if(itemDate==Contract.CalendartabsData[9]) {Procesed(Contract.apiFilteredPerform10, i, filters);}
            else  if(itemDate==Contract.CalendartabsData[10]) {Procesed(Contract.apiFilteredPerform11, i, filters);}
            else  if(itemDate==Contract.CalendartabsData[11]) {Procesed(Contract.apiFilteredPerform12, i, filters);}
            else  if(itemDate==Contract.CalendartabsData[12]) {Procesed(Contract.apiFilteredPerform13, i, filters);}
            else  if(itemDate==Contract.CalendartabsData[13]) {Procesed(Contract.apiFilteredPerform14, i, filters);}
        }
    }

    /**
     * Adds the item at position to list only when its time passes filters.Times, its age group
     * equals Contract.AGE_Filter, and either no club filter is set (FilterClub is empty) or
     * filters.Clubs accepts its club id.
     */
    private void Procesed(List<ShedulerItems> list, Integer position, Filters filters) {
        try {
            // The single & evaluates both operands, so filters.Times runs even when the age group
            // differs.
            boolean DateDaysAndGroupAge = filters.Times(Contract.apiContent.get(position).get_time()) & Contract.apiContent.get(position).getAgeGroup().equals(Contract.AGE_Filter);
            boolean EquelsClubName = Contract.FilterClub.size() == 0 || filters.Clubs(Contract.apiContent.get(position).getClub_id());
            if (DateDaysAndGroupAge & EquelsClubName) {
                list.add(Contract.apiContent.get(position));
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }


}
