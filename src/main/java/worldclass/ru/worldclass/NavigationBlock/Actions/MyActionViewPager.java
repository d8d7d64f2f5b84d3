/*
 * Shows one day's actions as a vertical list. Each page reads every row of the local action table
 * sorted by start time. It keeps the rows whose start time, converted through TimeMachine, equals
 * the day number at CalendartabsData[pageNumber], and hands them to an ActionRecycleAdapter.
 * onCreateView sets up the RecyclerView, stores the context and activity, then runs initializeData
 * before initializeAdapter, because the adapter is built from the filled content list.
 */
package worldclass.ru.worldclass.NavigationBlock.Actions;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Adapters.ActionRecycleAdapter;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Fake.ActionJson;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.TimeMachine;

public class MyActionViewPager extends Fragment {

    static final String ARGUMENT_PAGE_NUMBER = "arg_page_number";
    int pageNumber;
    int backColor;
    private List<ActionJson> content;
    public ActionRecycleAdapter adapter;
    private RecyclerView rv;
    private SQLiteDatabase db;
    public FragmentActivity activity;
    public CreateDB base;
    public Context context;
    private TimeMachine time;

    public static MyActionViewPager newInstance(int page) {
        MyActionViewPager pageFragment = new MyActionViewPager();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_PAGE_NUMBER, page);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As with the calendar tabs, getArguments() is non-null only when the fragment comes from
        // newInstance.
        pageNumber = getArguments().getInt(ARGUMENT_PAGE_NUMBER);
        Random rnd = new Random();
        // A random RGB color with alpha 40 of 255, picked anew on each onCreate, so it differs
        // between pages and after the fragment is recreated.
        backColor = Color.argb(40, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        rv = (RecyclerView)view.findViewById(R.id.recycler_view_action);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        // Draws a thin divider between rows in the very_ligth_gray_text color.
        rv.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(view.getContext())
                        .color(getResources().getColor(R.color.very_ligth_gray_text))
                        .build());
        // context and activity must be set before initializeData and initializeAdapter, which pass
        // them to CreateDB, TimeMachine and the adapter.
        context =  view.getContext();
        activity = this.getActivity();
        initializeData();
        initializeAdapter();
        return view;
    }
    private void initializeData(){
        base = new CreateDB(context);
        content = new ArrayList<>();
        time = new TimeMachine(this.context);
        db = base.getReadableDatabase();
        // Null columns and selection read every row. Ordering by time ascending keeps the list
        // chronological, since matching rows are appended in cursor order.
        Cursor mDBcontact = db.query("action", null, null, null, null, null, "time ASC");
        while (mDBcontact.moveToNext()) {
            // Column indexes are looked up again for every row, though they stay the same between
            // rows.
            int mGetEventStatrTime =  mDBcontact.getColumnIndex("time");
            int mGetEventId =         mDBcontact.getColumnIndex("_id");
            int mGetClubName =        mDBcontact.getColumnIndex("club");
            int mGetClubType =        mDBcontact.getColumnIndex("club_type");
            int mGetEventEndTime =    mDBcontact.getColumnIndex("duration");
            int mGetEventDescription =mDBcontact.getColumnIndex("description");
            int mGetEventTrainer =    mDBcontact.getColumnIndex("trainer");
            int mGetEventPlace =      mDBcontact.getColumnIndex("place");
            int mGetEventTitle =      mDBcontact.getColumnIndex("title");
            int mGetEventClubId =     mDBcontact.getColumnIndex("club_id");
            int mGetEventTraining_id =mDBcontact.getColumnIndex("training_id");

            // The start time is read as an int and turned into a day string, which must parse as
            // an integer or parseInt throws. Only rows whose day equals this page's entry are
            // kept; for example, page 3 keeps rows whose day equals CalendartabsData[3].
            String timeDays = time.UnixTimeDaysConvertToString(mDBcontact.getInt(mGetEventStatrTime));
            int mdays = Integer.parseInt(timeDays);
            if(mdays==Contract.CalendartabsData[pageNumber]){
                    content.add(
                               new ActionJson(mDBcontact.getString(mGetEventClubId),
                                       mDBcontact.getString(mGetEventTitle),
                                       mDBcontact.getString(mGetEventDescription),
                                       mDBcontact.getString(mGetEventId),
                                       mDBcontact.getInt(mGetEventStatrTime),
                                       mDBcontact.getInt(mGetEventEndTime),
                                       mDBcontact.getString(mGetClubName),
                                       mDBcontact.getString(mGetEventTrainer),
                                       mDBcontact.getString(mGetEventPlace),
                                       false,
                                       mDBcontact.getString(mGetClubType),
                                       mDBcontact.getString(mGetEventTraining_id)
                               ));
            }

        }
        // Cursor and then database are closed once all rows are read. content holds the extracted
        // values, so nothing reads them afterwards.
        mDBcontact.close();
        db.close();
    }
    private void initializeAdapter(){
        // Built from the content list filled by initializeData, so this must run after it.
        ActionRecycleAdapter adapter = new ActionRecycleAdapter(content,activity,context);

        rv.setAdapter(adapter);
    }

    /**
     * Adds space on the left, right and bottom of every item, and on the top of the item at
     * position 0 only. Adjacent items are therefore separated by one space rather than two, while
     * the first item still gets a top margin.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;

        if (parent.getChildPosition(view) == 0) {
            outRect.top = space;
        }
}
}
}
