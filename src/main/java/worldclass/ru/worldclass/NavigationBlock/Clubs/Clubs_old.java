/*
 * Shows clubs as an expandable list with one group per club and one detail child each, reading
 * from the shared static list Contract.clubAllcontacts. On each resume it calls
 * Operation.GetGlubsInfo, sorts Contract.clubAllcontacts in place by sort key, builds
 * index-aligned parent and child lists from it and installs a new ClubExpandableAdapter. Only one
 * group stays expanded at a time, and a name in Contract.selectClub is opened once and then
 * cleared. The floating button opens SettingsGetGlub.
 */
package worldclass.ru.worldclass.NavigationBlock.Clubs;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import worldclass.ru.worldclass.NavigationBlock.Settings.SettingsGetGlub;
import worldclass.ru.worldclass.R;

public class Clubs_old extends Fragment {
    public FragmentActivity context;
    List<ClubsExpParentType> parentE;
    public ArrayList<ClubsAllInfo> child = new ArrayList<>();
    public ArrayList<Object> parentItems_contact;
    public ArrayList<Object> childItems_contact;

    ExpandableListView expandable;

    private ClubExpandableAdapter listAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_clubs, container, false);

        ((MainActivity) getActivity()).toolbar.setClickable(false);
        ((MainActivity) getActivity()).GetDownArrow().setVisibility(View.GONE);

        context=getActivity();

        FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), SettingsGetGlub.class);
                    startActivityForResult(intent, 1);
            }
        });
        expandable = (ExpandableListView)v.findViewById(R.id.ClubExpandableListView);

        return  v ;
    }

    /**
     * Index of the group opened last, or -1 while none has been opened; it survives across
     * resumes.
     */
    private int lastExpandedPosition = -1;
    @Override
    public void onResume() {
        // Creates listAdapter, so it must run before setAdapter below.
        DataInitialise();

        expandable.setGroupIndicator(null);
        expandable.setChildIndicator(null);
        expandable.setChildDivider(null);

        // Keep only one group expanded at a time
        expandable.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Example: group 1 is open and group 4 is expanded, so group 1 collapses and 4
                // becomes the recorded group.
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    expandable.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

        expandable.setAdapter(listAdapter);

        // This branch has no try, so the cast to MainActivity throws if the host is a different
        // activity.
        if(Contract.selectClub !=null) {
            ((MainActivity) getActivity()).toolbar.setTitle("Мои клубы");
            for (int i = 0; i < parentItems_contact.size(); i++) {
                // Each entry is a one-element parent list, so get(0) gives the club's header.
                parentE = (List<ClubsExpParentType>) parentItems_contact.get(i);
                if (parentE.get(0).getClub_name().equals(Contract.selectClub)) {
                    expandable.expandGroup(i);
                    // Cleared after the first match so the club opens only once; an unmatched name
                    // stays set for the next resume.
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
     * Rebuilds both lists on every call and always returns null; index i of each list refers to
     * the same club.
     */
    public Void DataInitialise() {
        parentItems_contact = new ArrayList<>();//Buckets of list contact
        childItems_contact = new ArrayList<>();

        for (int i = 0; i < Contract.clubAllcontacts.size(); i++) {
        }

        Operation op = new Operation(getContext());
        // The returned list is discarded; the steps below read Contract.clubAllcontacts.
        op.GetGlubsInfo();

        // Sorting the static list in place changes its order for every other reader of
        // Contract.clubAllcontacts; because the sort is stable, equal keys keep their order.
        Collections.sort(Contract.clubAllcontacts, new Comparator<ClubsAllInfo>() {// Sorting contact ASC
            @Override
            public int compare(ClubsAllInfo lhs, ClubsAllInfo rhs) {
                return lhs.getSort_key().compareTo(rhs.getSort_key());
            }
        });

        for (int i = 0; i< Contract.clubAllcontacts.size(); i++){
            List<ClubsExpParentType> parentItems = new ArrayList<>();
            parentItems.add(new ClubsExpParentType(Contract.clubAllcontacts.get(i).getClub_name(), Contract.clubAllcontacts.get(i).getClub_type())); //parent
            parentItems_contact.add(parentItems);
            // Create Child Items List
            child = new ArrayList<ClubsAllInfo>();
            // Each child is a new ClubsAllInfo built from the getters of the shared entry.
            child.add(new ClubsAllInfo(Contract.clubAllcontacts.get(i).getClub_name(), Contract.clubAllcontacts.get(i).getClub_type(), Contract.clubAllcontacts.get(i).getClub_address() ,Contract.clubAllcontacts.get(i).getClubTel(), Contract.clubAllcontacts.get(i).getClubWeekDay(), Contract.clubAllcontacts.get(i).getClubHoliDay(), Contract.clubAllcontacts.get(i).getSaleTel(), Contract.clubAllcontacts.get(i).getSaleWeekDay(), Contract.clubAllcontacts.get(i).getSaleHoliDay(), Contract.clubAllcontacts.get(i).getSpaTel(), Contract.clubAllcontacts.get(i).getSpaWeekDay(), Contract.clubAllcontacts.get(i).getSpabHoliDay(), Contract.clubAllcontacts.get(i).getIsSpa()));
            childItems_contact.add(child);
        }

        // An empty Contract.clubAllcontacts gives the adapter two empty lists.
        listAdapter = new ClubExpandableAdapter(getActivity(), parentItems_contact, childItems_contact, context);
        return null;

    }
}
