/*
 * Shows one page of the schedule pager as a list of sessions, or as a no-data message when the
 * page has none. newInstance stores the page index in the arguments and onCreate reads it back.
 * Each onResume copies that page's list from the matching static list on Contract and converts
 * every entry into a ShedulJson row. It then either attaches a new ShedulRecycleAdapter or shows
 * the no-data text. Because the data is rebuilt on every resume, changes made to the Contract
 * lists appear when the page comes back into view.
 */
package worldclass.ru.worldclass.NavigationBlock.Sheduler;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Adapters.ShedulRecycleAdapter;
import worldclass.ru.worldclass.Fake.ShedulJson;
import worldclass.ru.worldclass.Model.Sheduler.ShedulerItems;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.TimeMachine;
import worldclass.ru.worldclass.Utils.UniqHash;

public class SheduleViewPager extends Fragment {

    static final String ARGUMENT_PAGE_NUMBER = "arg_page_number";
    public int pageNumber;
    public RecyclerView rv;
    public List<ShedulJson> content;
    public ShedulRecycleAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    public FragmentActivity fram;
    int backColor;
    private String treiner = "";
    private UniqHash hash;
    public List<ShedulerItems> clone;
    private TimeMachine time;
    private String mFilterAge;
    private TextView noData;

    /**
     * Use this factory instead of the constructor, because onCreate reads the page index from the
     * arguments it sets.
     */
    public static SheduleViewPager newInstance(int page) {
        SheduleViewPager pageFragment = new SheduleViewPager();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_PAGE_NUMBER, page);
        pageFragment.setArguments(arguments);

        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without newInstance, because getArguments() would
        // then be null.
        pageNumber = getArguments().getInt(ARGUMENT_PAGE_NUMBER);
        Random rnd = new Random();
        // Picks a random colour at alpha 40 out of 255, so it is mostly transparent.
        backColor = Color.argb(40, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shedul_viewpager, container, false);
        rv = (RecyclerView) view.findViewById(R.id.recycler_view_shedul);
        HorizontalDividerItemDecoration divider;
        divider = new HorizontalDividerItemDecoration.Builder(view.getContext())
                    .color(getResources().getColor(R.color.very_ligth_gray_text))
                    .build();
        rv.addItemDecoration(divider);

        noData = (TextView) view.findViewById(R.id.no_data);
        return view;
    }

    /**
     * Adds a uniform gap around items. With space = 8, the first item gets 8 above and 8 below,
     * and each later item gets only 8 below, so neighbouring items are always 8 apart.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;

            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildPosition(view) == 0)
                outRect.top = space;
        }
    }

    @Override
    public void onResume() {
        // A new layout manager is built on every resume, before the data and adapter are rebuilt.
        linearLayoutManager = new LinearLayoutManager(getContext());

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        mFilterAge = "Взрослые";
        fram = this.getActivity();
        initializeData();
        initializeAdapter();
        super.onResume();
    }


    private void initializeData() {
        time = new TimeMachine(getContext());


////////////////////////////CUSTOM FILTERED LIst
        try {
            if (pageNumber == 0) {
                clone = new LinkedList<>(Contract.apiFilteredPerform1);
            } else if (pageNumber == 1) {
                clone = new LinkedList<>(Contract.apiFilteredPerform2);
            } else if (pageNumber == 2) {
                clone = new LinkedList<>(Contract.apiFilteredPerform3);
            } else if (pageNumber == 3) {
                clone = new LinkedList<>(Contract.apiFilteredPerform4);
            } else if (pageNumber == 4) {
                clone = new LinkedList<>(Contract.apiFilteredPerform5);
            } else if (pageNumber == 5) {
                clone = new LinkedList<>(Contract.apiFilteredPerform6);
            } else if (pageNumber == 6) {
                clone = new LinkedList<>(Contract.apiFilteredPerform7);
            } else if (pageNumber == 7) {
                clone = new LinkedList<>(Contract.apiFilteredPerform8);
            } else if (pageNumber == 8) {
                clone = new LinkedList<>(Contract.apiFilteredPerform9);
            } else if (pageNumber == 9) {
                clone = new LinkedList<>(Contract.apiFilteredPerform10);
            } else if (pageNumber == 10) {
                clone = new LinkedList<>(Contract.apiFilteredPerform11);
            } else if (pageNumber == 11) {
                clone = new LinkedList<>(Contract.apiFilteredPerform12);
            } else if (pageNumber == 12) {
                clone = new LinkedList<>(Contract.apiFilteredPerform13);
            } else if (pageNumber == 13) {
                clone = new LinkedList<>(Contract.apiFilteredPerform14);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // content is set to an empty list before clone is read. If clone is null, size()
            // throws, the exception is caught and the page shows the no-data text.
            content = new LinkedList<>();

            for (int i = 0; i < clone.size(); i++) {
                // Each entry becomes one row. The end value is get_time() + getDuration(), the
                // pre-booked and pre-paid flags come from the item, and the other boolean slots
                // are fixed to false. If any getter throws, content keeps the rows converted so
                // far.
                content.add(new ShedulJson(   clone.get(i).getHash(),
                                                clone.get(i).getClub_address(),
                                                clone.get(i).getClub_type(),
                        clone.get(i).get_name(),
                        clone.get(i).get_id(), clone.get(i).getClub_id(),
                        clone.get(i).get_time(),
                        clone.get(i).get_time() + clone.get(i).getDuration(),
                        clone.get(i).getClub_name(),
                        clone.get(i).getTrainer(), clone.get(i).getPlace(),
                        clone.get(i).getDescription(),
                        false, false, false, clone.get(i).getIsPreBooked(),  clone.get(i).getIsPrePaid(), false, clone.get(i).getProgramID(), clone.get(i).getProgramType()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initializeAdapter(){

        // An empty content list hides the recycler and shows the no-data text. Otherwise a new
        // adapter replaces the previous one on every resume.
        if (content.isEmpty()){
            rv.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }else {
            rv.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            adapter = new ShedulRecycleAdapter(content, fram, getActivity());
            rv.setAdapter(adapter);
        }
    }
}
