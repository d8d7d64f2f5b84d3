/*
 * Rebuilds the fourteen per-day schedule lists in Contract from Contract.apiContent and then shows
 * the club-step schedule screen. onPreExecute runs on the UI thread and prepares the Filters
 * helper, the Contract application object and the display mode from shared preferences.
 * doInBackground rewrites the bigfilter table from contract.getBigfilterItems() and clears the day
 * lists. It then puts each item whose day matches a CalendartabsData slot into that slot's list
 * through Procesed. onPostExecute swaps the fragment in R.id.content_frame according to the mode
 * and dismisses the dialog passed in by the caller.
 */
package worldclass.ru.worldclass.Async;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Model.Sheduler.ShedulerItems;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.ScheduleForClubsStep;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.SheduleCategotyForClubStep;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.Filters;
import worldclass.ru.worldclass.Utils.TimeMachine;

/**
 * The task has no parameters, progress or result; all of its output goes into static lists on
 * Contract, which the fragment shown in onPostExecute then reads.
 */
public class FilterUpdate_fake extends AsyncTask<Void,Void,Void> {

    public CreateDB base;
    private SQLiteDatabase db;
    Filters filters;
    public FragmentActivity fram;
    ContentValues items;
    public Contract contract;
    public ProgressDialog dialog;
    private TimeMachine time;
    /**
     * Defaults to "date" so that a missing "mode" preference still leads to the date-based screen.
     */
    private String sheduler_mode="date";
    public int flag;


    /**
     * The activity supplies the Context for the database, filters and preferences, and the
     * fragment manager for navigation; the dialog is only dismissed here, so the caller is
     * expected to show it.
     */
    public FilterUpdate_fake(FragmentActivity context,ProgressDialog dial){
        fram=context;
        this.dialog=dial;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // These set-up steps sit in onPreExecute because it runs before doInBackground, so filters
        // and contract are ready when the background work reads them.
        filters=new Filters(this.fram.getBaseContext());
        contract=(Contract)fram.getBaseContext().getApplicationContext();
        contract.setmSettings(this.fram.getSharedPreferences(contract.getAPP_PREFERENCES(), Context.MODE_PRIVATE));
        // The mode is read only if the key exists; a stored empty string then matches neither
        // branch in onPostExecute and falls through to the date screen.
        if(contract.getmSettings().contains("mode")){
            sheduler_mode=contract.getmSettings().getString("mode","");
        }

    }

    @Override
    protected Void doInBackground(Void... params) {
        // The bigfilter table is emptied and refilled with one "program" row per entry of
        // contract.getBigfilterItems(), so afterwards it holds exactly the current selection; an
        // empty selection leaves the table empty.
        base=new CreateDB(fram.getBaseContext());
        db=base.getWritableDatabase();
        db.execSQL("delete from bigfilter");
        // One ContentValues is reused: each put replaces the single "program" value before the
        // next insert.
        items=new ContentValues();
        for(String item:contract.getBigfilterItems()) {
            items.put("program", item);
            db.insert("bigfilter", null, items);
        }
        db.releaseReference();

                // All fourteen day lists are emptied first so that repeated runs do not pile
                // duplicates on top of earlier results.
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

                // A fresh TimeMachine is built on each pass to turn the item's time into a day
                // value.
                for (int i = 0; i < Contract.apiContent.size(); i++) {
                    time =new TimeMachine(fram.getBaseContext());

                    // The day string from UnixTimeDaysConvertToString is parsed as an int so it
                    // can be compared with the int slots of CalendartabsData.
                    int itemDate = Integer.valueOf(time.UnixTimeDaysConvertToString(Contract.apiContent.get(i).get_time()));
                    // The else-if chain maps slot k of CalendartabsData to list k+1. For example,
                    // an item whose day equals CalendartabsData[3] goes to apiFilteredPerform4. If
                    // two slots hold the same value, only the first one is used, and an item
                    // matching no slot is dropped.
                    if (itemDate == Contract.CalendartabsData[0]) {
                        Procesed(Contract.apiFilteredPerform1, i);
                    } else if (itemDate == Contract.CalendartabsData[1]) {
                        Procesed(Contract.apiFilteredPerform2, i);
                    } else if (itemDate == Contract.CalendartabsData[2]) {
                        Procesed(Contract.apiFilteredPerform3, i);
                    } else if (itemDate == Contract.CalendartabsData[3]) {
                        Procesed(Contract.apiFilteredPerform4, i);
                    } else if (itemDate == Contract.CalendartabsData[4]) {
                        Procesed(Contract.apiFilteredPerform5, i);
                    } else if (itemDate == Contract.CalendartabsData[5]) {
                        Procesed(Contract.apiFilteredPerform6, i);
                    } else if (itemDate == Contract.CalendartabsData[6]) {
                        Procesed(Contract.apiFilteredPerform7, i);
                    } else if (itemDate == Contract.CalendartabsData[7]) {
                        Procesed(Contract.apiFilteredPerform8, i);
                    } else if (itemDate == Contract.CalendartabsData[8]) {
                        Procesed(Contract.apiFilteredPerform9, i);
                    } else if (itemDate == Contract.CalendartabsData[9]) {
                        Procesed(Contract.apiFilteredPerform10, i);
                    } else if (itemDate == Contract.CalendartabsData[10]) {
                        Procesed(Contract.apiFilteredPerform11, i);
                    } else if (itemDate == Contract.CalendartabsData[11]) {
                        Procesed(Contract.apiFilteredPerform12, i);
                    } else if (itemDate == Contract.CalendartabsData[12]) {
                        Procesed(Contract.apiFilteredPerform13, i);
                    } else if (itemDate == Contract.CalendartabsData[13]) {
                        Procesed(Contract.apiFilteredPerform14, i);
                    }
                }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            // The mode picks the screen: "category" shows SheduleCategotyForClubStep, and "date"
            // or any other value shows ScheduleForClubsStep.
            if(sheduler_mode.equals("date")){
                this.fram.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new ScheduleForClubsStep()).commit();
            }
            else if(sheduler_mode.equals("category")){
                this.fram.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SheduleCategotyForClubStep()).commit();
            } else {this.fram.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new ScheduleForClubsStep()).commit();}
            // Dismissal follows the commit inside the try, so if the transaction throws, only the
            // message is printed and the dialog stays on screen.
            dialog.dismiss();
        }catch (Exception e){
            System.out.print(e.getMessage());}
    }

    /**
     * Adds apiContent item i to list when it passes filters.Times for its time and its age group
     * equals Contract.AGE_Filter exactly. When clubs are selected, it must also pass
     * filters.Clubs; otherwise it is added without a club check. The Void return is always null.
     */
    private Void Procesed(List<ShedulerItems> list, Integer i) {
        if (filters.Times(Contract.apiContent.get(i).get_time())&Contract.apiContent.get(i).getAgeGroup().equals(Contract.AGE_Filter)) {
            // An empty FilterClub means no club restriction, so every item that passed the time
            // and age checks is kept.
            if (Contract.FilterClub.size() != 0) {
                if (filters.Clubs(Contract.apiContent.get(i).getClub_id())) {
                        list.add(Contract.apiContent.get(i));

                }
            } else {
                    list.add(Contract.apiContent.get(i));

            }
        }
        return null;
    }
}
