/*
 * Shows a club's class schedule as a 14-page day pager under a 2-page tab pager, with a club
 * filter panel that opens from the toolbar. On view creation it works out today's page, and when
 * that day's list in Contract is empty it shows a progress dialog and starts ApiGetSheduler for
 * that page; swiping to an empty page does the same. The clubs table is read through a cursor that
 * stays open while the view lives: the toolbar listener uses its count, onResume rebuilds the
 * filter list from it, and onDestroyView closes it. The selected club ids live in
 * Contract.FilterClub: onResume turns them into the toolbar title and onPause writes them to the
 * clubfilter table. Menu items either save a display mode in shared preferences and swap the
 * fragment in content_frame, or open the filter screen or the contacts activity.
 */
package worldclass.ru.worldclass.NavigationBlock.Sheduler;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Adapters.MyClubsRecycleAdapter;
import worldclass.ru.worldclass.Async.ClubFilterUpdate_fake;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.DownloadsAndUpdate.ApiGetSheduler;
import worldclass.ru.worldclass.Fake.GetClubJson;
import worldclass.ru.worldclass.Fake.ShedulJson;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.CalendarDatas;
import worldclass.ru.worldclass.Utils.Commands;
import worldclass.ru.worldclass.Utils.GetClubnameByGuid;

public class ScheduleForClubsStep extends Fragment {

  /**
   * Day pages 0..13; the restore step divides a page by 7 to pick the tab, so pages 0-6 belong to
   * tab 0 and pages 7-13 to tab 1.
   */
  static final int PAGE_COUNT = 14;
  /**
   * Two tab pages, one for each seven-page block of the day pager.
   */
  static final int PAGE_COUNT_tabs = 2;
  static final String TAG = "myLogs";
  /**
   * Public static, so one value is shared by every instance of this fragment and each new view
   * overwrites the pager fields.
   */
  public static FragmentActivity context2;
  public static ViewPager mPager;
  public static ViewPager mTabs;
  /**
   * Static, so every instance of this fragment shares one list.
   */
  public static List<ShedulJson> content;
  public CreateDB base;
  public Contract contract;
  public ProgressDialog dialog;
  public FragmentActivity fragment;
  /**
   * Cursor over the clubs table; replaced in initializeData and closed in onDestroyView.
   */
  Cursor mDBcontact;
  PagerAdapter mPagerAdapter;
  PagerAdapter mTabsAdapter;
  View v;
  View appBar;
  int mStart;
  FragmentActivity context;
  private Commands commands;
  private RecyclerView rv;
  private List<GetClubJson> contentfilter;
  private SQLiteDatabase db;
  private AppBarLayout filterClub;
  private View toShadow;
  private String filterClubNames;
  /**
   * Replaced by the "mode" preference when that key exists; the menu handlers write "date" or
   * "category" to it.
   */
  private String sheduler_mode = "default";
  private AppBarLayout shadow;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {

    // The toolbar is a static field of ClubsSheduler, so this runs on whatever toolbar that class
    // last stored.
    ClubsSheduler.toolbar.setVisibility(View.VISIBLE);
    setHasOptionsMenu(true);
    v = inflater.inflate(R.layout.fragment_fragment_shedul, container, false);
    appBar = inflater.inflate(R.layout.app_bar_main, container, false);
    context = getActivity();
    fragment = getActivity();

    commands = new Commands();
    contract = (Contract) getContext().getApplicationContext();
    toShadow = v.findViewById(R.id.toShadow);

    // The cast throws when the host is not a ClubsSheduler; the exception is only printed, so the
    // view is still built without the arrow.
    try {
      ((ClubsSheduler) getActivity()).GetDownArrow().setVisibility(View.VISIBLE);
    } catch (Exception e) {
      e.printStackTrace();
    }

    /*
    * Проверка, загружено ли расписание на текущий день
    * */
    int mDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    //неделя в Calendar начинается с воскресенья, переводим в нумерацию с понедельника (1..7)
    if (mDayOfWeek == Calendar.SUNDAY) {
      // Calendar.SUNDAY is 1, so Sunday becomes 7, the last day of a Monday-first week.
      mDayOfWeek = 7;
    } else {
      // Every other day shifts down by one, e.g. Wednesday (Calendar value 4) becomes 3.
      mDayOfWeek -= 1;
    }

      // Monday checks apiPerform1 and Sunday apiPerform7. A non-empty list leaves the flag as it
      // was; this block only ever lowers it to 0.
      switch (mDayOfWeek) {
          case 1:
              if (Contract.apiPerform1.isEmpty()) {
                  Contract.shedulerUploadFlag = 0;
              }
              break;
          case 2:
              if (Contract.apiPerform2.isEmpty()) {
                  Contract.shedulerUploadFlag = 0;
              }
              break;
          case 3:
              if (Contract.apiPerform3.isEmpty()) {
                  Contract.shedulerUploadFlag = 0;
              }
              break;
          case 4:
              if (Contract.apiPerform4.isEmpty()) {
                  Contract.shedulerUploadFlag = 0;
              }
              break;
          case 5:
              if (Contract.apiPerform5.isEmpty()) {
                  Contract.shedulerUploadFlag = 0;
              }
              break;
          case 6:
              if (Contract.apiPerform6.isEmpty()) {
                  Contract.shedulerUploadFlag = 0;
              }
              break;
          case 7:
              if (Contract.apiPerform7.isEmpty()) {
                  Contract.shedulerUploadFlag = 0;
              }
              break;
      }
    // mDayOfWeek - 1 is the zero-based page for today, e.g. Wednesday 3 gives 2, the same index
    // the pager opens on below and the same numbering onPageSelected passes.
    if (Contract.shedulerUploadFlag == 0) {
      // The dialog is passed to the task as its execute argument.
      dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
      new ApiGetSheduler(fragment, 0, getContext(), mDayOfWeek - 1).execute(dialog);
    }
    base = new CreateDB(getContext());
    db = base.getReadableDatabase();
    // The whole clubs table is read; the cursor stays open because the toolbar click listener
    // below reads its count later. onResume replaces it and onDestroyView closes the last one.
    mDBcontact = db.query("clubs", null, null, null, null, null, "null");
    // With a single club the toolbar listener never opens the filter, so the arrow that signals it
    // is hidden.
    if (mDBcontact.getCount() == 1) {
      try {
        ((ClubsSheduler) getActivity()).GetDownArrow().setVisibility(View.GONE);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // A one-shot flag: it is reset straight away, so the update runs once per setting to 1. The
    // dialog passed is the one from the load above, or whatever the field already held when no
    // load started.
    if (Contract.FakeUpdateFilter == 1) {
      new ClubFilterUpdate_fake(context, dialog).execute();
      Contract.FakeUpdateFilter = 0;
    }

    //тулбар
    ClubsSheduler.toolbar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With one club or none the click does nothing.
        if (mDBcontact.getCount() > 1) {
          // Looked up in the activity's view tree rather than in v.
          filterClub = (AppBarLayout) context.findViewById(R.id.club_filter);
          if (filterClub.getVisibility() == View.GONE) {
            filterClub.setVisibility(View.VISIBLE);
            shadow.setVisibility(View.GONE);
            try {
              ((ClubsSheduler) context).GetDownArrow().setRotation(180); //перевертаем стрелочку
            } catch (Exception e) {
              e.printStackTrace();
            }
            // Snapshot used by the close branch to detect a changed selection.
            filterClubNames = getStringFilterClubsNames();
          } else {
            try {
              ((ClubsSheduler) context).GetDownArrow().setRotation(0); //перевертаем стрелочку
            } catch (Exception e) {
              e.printStackTrace();
            }
            filterClub.setVisibility(View.GONE);
            shadow.setVisibility(View.VISIBLE);

            // Compared as joined name strings, so the same clubs picked in a different order also
            // count as a change.
            if (!filterClubNames.equals(getStringFilterClubsNames())) {
              dialog = ProgressDialog.show(context, "", "Применение...");
              new ClubFilterUpdate_fake(context, dialog).execute();
            }
          }
        }
      }
    });

    // Preferences are stored on contract here; the menu handlers later edit them through
    // contract.getmSettings().
    contract.setmSettings(getActivity().getSharedPreferences(contract.getAPP_PREFERENCES(), Context.MODE_PRIVATE));
    if (contract.getmSettings().contains("mode")) {
      sheduler_mode = contract.getmSettings().getString("mode", "");
    }

    /*
    * Расчет текущей и следующей недели
    * */
    CalendarDatas calendarDatas = new CalendarDatas(getContext());
    calendarDatas.SetData();

    /*
    * Инициализация фильтра по клобам
    * */
    filterClub = (AppBarLayout) v.findViewById(R.id.club_filter);
    shadow = (AppBarLayout) v.findViewById(R.id.fake_shadow);
    /*
    * Инициализация ViewPager для Страниц расписания
    * */
    mPager = (ViewPager) v.findViewById(R.id.pager_view_shedul);
    // The child fragment manager is used because the day pages are fragments nested inside this
    // fragment.
    mPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());
    mPager.setAdapter(mPagerAdapter);
    // Opens on today's page in the first week, e.g. page 0 on Monday and page 6 on Sunday.
    mPager.setCurrentItem(mDayOfWeek - 1);

    // Attached after the setCurrentItem above, so opening on today's page does not fire it; the
    // tab restore further down runs after it and can.
    mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        Log.d(TAG, "onPageSelected, position calendar = " + position);
        // Page p checks apiPerform(p+1) and, when it is empty, loads with p as the day index, e.g.
        // page 9 checks apiPerform10 and starts ApiGetSheduler with 9. Unlike onCreateView this
        // ignores shedulerUploadFlag.
        switch (position) {
          case 0:
            if (Contract.apiPerform1.isEmpty()) {
              Log.d(TAG, "perform1 is empty");
              dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
              new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
            }
            break;
          case 1:
            if (Contract.apiPerform2.isEmpty()) {
              Log.d(TAG, "perform2 is empty");
              dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
              new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
            }
            break;
          case 2:
            if (Contract.apiPerform3.isEmpty()) {
              Log.d(TAG, "perform3 is empty");
              dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
              new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
            }
            break;
          case 3:
            if (Contract.apiPerform4.isEmpty()) {
              Log.d(TAG, "perform4 is empty");
              dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
              new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
            }
            break;
          case 4:
            if (Contract.apiPerform5.isEmpty()) {
              Log.d(TAG, "perform5 is empty");
              dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
              new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
            }
            break;
          case 5:
            if (Contract.apiPerform6.isEmpty()) {
              Log.d(TAG, "perform6 is empty");
              dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
              new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
            }
            break;
          case 6:
            if (Contract.apiPerform7.isEmpty()) {
              Log.d(TAG, "perform7 is empty");
              dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
              new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
            }
            break;
          case 7:
            if (Contract.apiPerform8.isEmpty()) {
              Log.d(TAG, "perform8 is empty");
              dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
              new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
            }
            break;
          case 8:
            if (Contract.apiPerform9.isEmpty()) {
              Log.d(TAG, "perform9 is empty");
              dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
              new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
            }
            break;
          case 9:
            if (Contract.apiPerform10.isEmpty()) {
              Log.d(TAG, "perform10 is empty");
              dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
              new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
            }
            break;
          case 10:
            if (Contract.apiPerform11.isEmpty()) {
              Log.d(TAG, "perform11 is empty");
              dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
              new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
            }
            break;
          case 11:
            if (Contract.apiPerform12.isEmpty()) {
              Log.d(TAG, "perform12 is empty");
              dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
              new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
            }
            break;
          case 12:
            if (Contract.apiPerform13.isEmpty()) {
              Log.d(TAG, "perform13 is empty");
              dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
              new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
            }
            break;
          case 13:
            if (Contract.apiPerform14.isEmpty()) {
              Log.d(TAG, "perform14 is empty");
              dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
              new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
            }
            break;
        }
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });

    // Инициализация ViewPager для Табов расписания
    mTabs = (ViewPager) v.findViewById(R.id.calendar_tabs_shedul);
    // The tab adapter also uses the child manager; its pages read mPager's current item, so mPager
    // must be set up first.
    mTabsAdapter = new CalendarTabsAdapter(getChildFragmentManager());
    mTabs.setAdapter(mTabsAdapter);
    mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        Log.d(TAG, "onPageSelected, position calendar = " + position);
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });

    //используется для возврата к тому дню и тем вкладкам, которые рачало быть выбранными до выхода в другие меню
    if (contract.selectedScheduleTab != -1) {
      int selectedPose = contract.selectedScheduleTab;
      mPager.setCurrentItem(selectedPose);
      mTabs.setCurrentItem(selectedPose / 7);
      contract.selectedScheduleTab = -1;
    }

    return v;
  }

  /**
   * Joins the names of the selected club ids in FilterClub order with commas between them, e.g.
   * three ids give "A,B,C"; with no selection it returns the name that stands for all clubs.
   */
  private String getStringFilterClubsNames() {
    final GetClubnameByGuid getName = new GetClubnameByGuid(context);
    String name;
    if (Contract.FilterClub.size() != 0) {
      StringBuilder stringBuilder = new StringBuilder();
      for (int i = 0; i < Contract.FilterClub.size(); i++) {
        stringBuilder.append(getName.GetClub(Contract.FilterClub.get(i)));
        // The comma goes after every name except the last, so one id gives a single name with no
        // comma.
        if (i != Contract.FilterClub.size() - 1 & Contract.FilterClub.size() != 1) {
          stringBuilder.append(",");
        }
      }
      name = stringBuilder.toString();
    } else {
      name = getName.GetAllClubName();
    }
    return name;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Contract is told before the list and the title are rebuilt.
    contract.scheduleResumed();

    // The filter list is rebuilt on every resume, so it reflects any change to the clubs table or
    // to FilterClub made while paused.
    rv = (RecyclerView) v.findViewById(R.id.recycler_view_clubfilter);
    LinearLayoutManager llm = new LinearLayoutManager(v.getContext());
    llm.setOrientation(LinearLayoutManager.VERTICAL);
    rv.setLayoutManager(llm);
    rv.setHasFixedSize(true);
    // initializeData must run first because initializeAdapter hands its contentfilter list to the
    // adapter.
    initializeData();
    initializeAdapter();

    // Same joining as getStringFilterClubsNames; the result is kept in contract.sheduleTitle and
    // shown as the toolbar title.
    final GetClubnameByGuid getName = new GetClubnameByGuid(getContext());
    if (Contract.FilterClub.size() != 0) {
      StringBuilder stringBuilder = new StringBuilder();
      for (int i = 0; i < Contract.FilterClub.size(); i++) {
        stringBuilder.append(getName.GetClub(Contract.FilterClub.get(i)));
        if (i != Contract.FilterClub.size() - 1 & Contract.FilterClub.size() != 1) {
          stringBuilder.append(",");
        }
      }
      contract.sheduleTitle = stringBuilder.toString();
      ClubsSheduler.toolbar.setTitle(contract.sheduleTitle);
    } else {
      contract.sheduleTitle = getName.GetAllClubName();
      ClubsSheduler.toolbar.setTitle(contract.sheduleTitle);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    contract.schedulePaused();
    // Rewrites the whole clubfilter table from FilterClub: delete every row, then insert one row
    // per id. An empty selection leaves the table empty.
    base = new CreateDB(getContext());
    db = base.getWritableDatabase();
    db.execSQL("delete from clubfilter");
    // One ContentValues is reused; each put overwrites club_id, so each insert carries only the
    // current id.
    ContentValues clabs = new ContentValues();
    for (int i = 0; i < Contract.FilterClub.size(); i++) {
      clabs.put("club_id", Contract.FilterClub.get(i));
      db.insert("clubfilter", null, clabs);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Closes whichever cursor was assigned last, from onCreateView or the latest initializeData.
    mDBcontact.close();
    db.releaseReference();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_sheduler_item, menu);
    // Indices 1 and 2 depend on item order in menu_sheduler_item; alpha 255 makes their icons
    // fully opaque.
    menu.getItem(2).getIcon().setAlpha(255);
    menu.getItem(1).getIcon().setAlpha(255);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    switch (item.getItemId()) {
      // Replaces this fragment in content_frame with the filter screen; no back stack entry is
      // added.
      case R.id.menu_item_filter:
        FragmentTransaction fragmentTransactionFilter = getActivity()
            .getSupportFragmentManager().beginTransaction();
        fragmentTransactionFilter.replace(R.id.content_frame,
            new SheduleFilterForClubStep()).commit();
        result = true;
        break;
      // Stores "date" and replaces content_frame with a new instance of this fragment, so the
      // whole view is built again.
      case R.id.menu_item_date:
        SharedPreferences.Editor editorOpt2 = contract.getmSettings().edit();
        editorOpt2.putString("mode", "date");
        editorOpt2.apply();
        getActivity().getSupportFragmentManager().beginTransaction()
            .replace(R.id.content_frame, new ScheduleForClubsStep()).commit();
        result = true;
        break;
      // Stores "category" and switches to the category schedule fragment.
      case R.id.menu_item_category:
        SharedPreferences.Editor editorOpt = contract.getmSettings().edit();
        editorOpt.putString("mode", "category");
        editorOpt.apply();
        getActivity().getSupportFragmentManager().beginTransaction()
            .replace(R.id.content_frame, new SheduleCategotyForClubStep()).commit();
        result = true;
        break;
      case R.id.menu_item_contact:
        Intent intent = new Intent(getContext(), ContactClub.class);
        startActivity(intent);
        result = true;
        break;
      default:
        result = super.onOptionsItemSelected(item);
        break;
    }
    return result;
  }

  /**
   * Builds the filter rows: a first "Все" row that is always checked, then one row per club from
   * the clubs table.
   */
  private void initializeData() {
    base = new CreateDB(getContext());
    db = base.getReadableDatabase();
    // The cursor of onCreateView or of the last resume is closed before it is replaced.
    mDBcontact.close();
    mDBcontact = db.query("clubs", null, null, null, null, null, "null");
    contentfilter = new ArrayList<>();
    contentfilter
            .add(new GetClubJson("", "Все", "", "", true));
    Boolean allS = false;
    // When no club is selected every club row starts checked; otherwise every club row starts
    // unchecked.
    if (Contract.FilterClub.size() == 0) {
      allS = true;
    }
    while (mDBcontact.moveToNext()) {
      // Column indices are looked up again for each row; they do not change between rows.
      int mGetClubId = mDBcontact.getColumnIndex("club_id");
      int mGetClubName = mDBcontact.getColumnIndex("club_name");
      int mGetClubAddress = mDBcontact.getColumnIndex("club_address");
      int mGetClubType = mDBcontact.getColumnIndex("club_type");
      contentfilter
              .add(new GetClubJson(mDBcontact.getString(mGetClubId), mDBcontact.getString
                      (mGetClubName), mDBcontact.getString(mGetClubAddress), mDBcontact.getString
                      (mGetClubType), allS));
    }
  }

  private void initializeAdapter() {
    // The adapter receives the list built by initializeData.
    MyClubsRecycleAdapter adapter = new MyClubsRecycleAdapter(contentfilter, getContext());
    rv.setAdapter(adapter);
  }

  /*
  * Класс, реализующий страницы табов на экране
  * */
  private class CalendarTabsAdapter extends FragmentPagerAdapter {
    public CalendarTabsAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      // The tab is built from mPager's page at the time of creation plus one, e.g. page 2 gives
      // day 3. FragmentPagerAdapter calls getItem only when it has no fragment for that position
      // yet, so a later swipe does not rebuild the tabs.
      int day = mPager.getCurrentItem();
      day++;
      return SheduleCalendarTabsForClubStep.newInstance(position, day);
    }

    @Override
    public int getCount() {
      return PAGE_COUNT_tabs;
    }
  }

  /*
  * Класс, реализующий страницы календаря на экране
  * */
  private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    public MyFragmentPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      // One fragment per position 0..13; the positions match those onPageSelected uses to load
      // data.
      return SheduleViewPager.newInstance(position);
    }

    @Override
    public int getCount() {
      return PAGE_COUNT;
    }
  }
}
