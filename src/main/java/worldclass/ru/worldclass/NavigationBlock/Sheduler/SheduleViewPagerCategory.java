/*
 * A page is made by newInstance, which stores its index in the arguments; onCreate reads that
 * index back, onCreateView finds the list and the empty-state text, and onResume rebuilds the
 * groups from Contract's shared static day lists. After the rebuild it either attaches a fresh
 * ShedulCategoryAdapter or shows the empty-state text. parentItems and childItems are parallel
 * lists: the group title at index i owns the child list at the same index, and both lists are
 * replaced on every rebuild.
 */
package worldclass.ru.worldclass.NavigationBlock.Sheduler;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Adapters.ShedulCategoryAdapter;
import worldclass.ru.worldclass.Fake.ShedulJsonCategory;
import worldclass.ru.worldclass.Model.Sheduler.ShedulerItems;
import worldclass.ru.worldclass.R;

/**
 * One day page of the category schedule: the day's filtered items grouped by program type, in the
 * order the types first appear.
 */
public class SheduleViewPagerCategory extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreate; the page index is stored under it and read
     * back with it.
     */
    static final String ARGUMENT_PAGE_NUMBER = "arg_page_number";
    public int pageNumber;
    private ExpandableListView expandable;
    private TextView noData;
    private LinkedList<String> parentItems;
    private LinkedList<Object> childItems;

    public static SheduleViewPagerCategory newInstance(int page) {
        SheduleViewPagerCategory pageFragment = new SheduleViewPagerCategory();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_PAGE_NUMBER, page);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance, because a fragment created any other way has
        // no arguments here. The index also picks the day list in initializeData.
        pageNumber = getArguments().getInt(ARGUMENT_PAGE_NUMBER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shedul_viewpager_category, container, false);
        expandable = (ExpandableListView) view.findViewById(R.id.expandable_shedul_category);
        // Removes the default expand arrow, the child indicator and the divider between children,
        // so only the adapter's own views are drawn.
        expandable.setGroupIndicator(null);
        expandable.setChildIndicator(null);
        expandable.setChildDivider(null);
        noData = (TextView) view.findViewById(R.id.no_data);
        return view;
    }

    @Override
    public void onResume() {
        // Rebuilt on every resume, so the page shows the lists as Contract last refiltered them.
        initializeData();
        // An empty day hides the list and shows the no-data text; otherwise the adapter is
        // recreated from the freshly built lists each time.
        if (parentItems.isEmpty()) {
            expandable.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        } else {
            expandable.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            expandable.setAdapter(new ShedulCategoryAdapter(getContext(), parentItems, childItems, getActivity()));
        }
        super.onResume();
    }

    private void initializeData() {
        // Pages 0 to 13 show apiFilteredPerform1 to 14. The lists are read here, not kept, because
        // the schedule tasks replace them with new ones.
        List<List<ShedulerItems>> days = Arrays.asList(Contract.apiFilteredPerform1, Contract.apiFilteredPerform2,
                Contract.apiFilteredPerform3, Contract.apiFilteredPerform4, Contract.apiFilteredPerform5,
                Contract.apiFilteredPerform6, Contract.apiFilteredPerform7, Contract.apiFilteredPerform8,
                Contract.apiFilteredPerform9, Contract.apiFilteredPerform10, Contract.apiFilteredPerform11,
                Contract.apiFilteredPerform12, Contract.apiFilteredPerform13, Contract.apiFilteredPerform14);
        // pageNumber must lie in 0 to 13, or get throws. The loop walks a copy, so it works on a
        // snapshot of the shared list taken at this moment.
        List<ShedulerItems> clone = new LinkedList<>(days.get(pageNumber));

        parentItems = new LinkedList<>();
        childItems = new LinkedList<>();
        for (ShedulerItems item : clone) {
            // indexOf compares types with equals and scans the titles, which is one linear search
            // per item. For types A, B, A the titles become [A, B] and the children become
            // [[first, third], [second]].
            int group = parentItems.indexOf(item.getProgramType());
            if (group == -1) {
                parentItems.add(item.getProgramType());
                childItems.add(new LinkedList<ShedulJsonCategory>());
                // A new group is always the last one, so its index is the new size minus one.
                group = parentItems.size() - 1;
            }
            ((LinkedList<ShedulJsonCategory>) childItems.get(group)).add(new ShedulJsonCategory(item.getHash(),
                    item.value_toSort,
                    item.getClub_address(),
                    item.getClub_type(),
                    item.get_name(),
                    item.get_id(), item.getClub_id(),
                    item.get_time(),
                    item.get_time() + item.getDuration(),
                    item.getClub_name(),
                    item.getTrainer(), item.getPlace(),
                    item.getDescription(),
                    false, false, false, item.getIsPreBooked(), item.getIsPrePaid(), false, item.getProgramID(), item.getProgramType()));
        }
    }
}
