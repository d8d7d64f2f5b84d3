/*
 * Recomputes the fourteen per-day schedule lists in Contract from Contract.apiContent and then
 * opens the main schedule screen. onPreExecute loads the Filters helper, the Contract application
 * object and the "mode" preference on the UI thread. doInBackground stores the current
 * contract.getBigfilterItems() selection in the bigfilter table, clears the day lists and sorts
 * each matching item into the list for its CalendartabsData slot. Unlike FilterUpdate_fake,
 * Procesed also requires the item's name to be among the selected items and accepts an empty age
 * group. onPostExecute shows Schedule or SheduleCategoty and dismisses the caller's dialog.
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
import worldclass.ru.worldclass.NavigationBlock.Sheduler.Schedule;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.SheduleCategoty;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.Filters;
import worldclass.ru.worldclass.Utils.TimeMachine;

public class FilterUpdate_perform extends AsyncTask<Void,Void,Void> {

    public FragmentActivity fram;
    public Contract contract;
    public ProgressDialog dialog;
    public int flag;
    /**
     * Starts as "date", so without a stored "mode" the Schedule fragment is shown.
     */
    private String sheduler_mode="date";
    Filters filters;
    private TimeMachine time;
    private SQLiteDatabase db;
    ContentValues items;
    public CreateDB base;


    /**
     * The caller keeps ownership of showing the dialog; this task only dismisses it after
     * navigation.
     */
    public FilterUpdate_perform(FragmentActivity context,ProgressDialog dial){
        fram=context;
        this.dialog=dial;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        filters=new Filters(this.fram.getBaseContext());

        // The application context is cast to Contract, so the app's Application class must be
        // Contract or this throws.
        contract=(Contract)fram.getBaseContext().getApplicationContext();
        contract.setmSettings(this.fram.getSharedPreferences(contract.getAPP_PREFERENCES(), Context.MODE_PRIVATE));
        if(contract.getmSettings().contains("mode")){
            sheduler_mode=contract.getmSettings().getString("mode","");
        }

    }

    @Override
    protected Void doInBackground(Void... params) {

        // The bigfilter table is emptied before inserting, so it ends up holding exactly one
        // "program" row per selected item.
        base=new CreateDB(fram.getBaseContext());
        db=base.getWritableDatabase();
        db.execSQL("delete from bigfilter");
        items=new ContentValues();
        for(String item:contract.getBigfilterItems()) {
            items.put("program", item);
            db.insert("bigfilter", null, items);
        }
        db.releaseReference();

        // Clearing before the loop makes each run rebuild the lists from scratch instead of
        // appending to earlier results.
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
            time =new TimeMachine(fram.getBaseContext());

            // The item's time is turned into a day string and parsed as an int, so it can be
            // compared with the CalendartabsData slots.
            int itemDate = Integer.valueOf(time.UnixTimeDaysConvertToString(Contract.apiContent.get(i).get_time()));
            // Slot k maps to apiFilteredPerform(k+1): a day equal to CalendartabsData[0] fills
            // list 1, and so on up to slot 13 and list 14. A day matching no slot is skipped, and
            // if several slots are equal, the first match wins.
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
        // Prints the size of the sixth day list to standard output.
        System.out.println("Самый важный размер "+Contract.apiFilteredPerform6.size());
        try {
            // "category" opens SheduleCategoty; "date" and every other value open Schedule.
            if (sheduler_mode.equals("date")) {
                this.fram.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Schedule()).commit();
            }

            else if (sheduler_mode.equals("category")) {
                this.fram.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SheduleCategoty()).commit();
            }
            else { this.fram.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Schedule()).commit();}
            dialog.dismiss();
        }catch (Exception e){
            System.out.print(e.getMessage());}
    }

    /**
     * An item is kept only when its get_name() is among the selected big-filter items,
     * filters.Times accepts its time, and its age group equals Contract.AGE_Filter or is empty.
     * With an empty selection, nothing passes. If FilterClub is non-empty, filters.Clubs must also
     * accept the item's club id.
     */
    private Void Procesed(List<ShedulerItems> list, Integer i) {

            if (contract.getBigfilterItems().contains(Contract.apiContent.get(i).get_name())&filters.Times(Contract.apiContent.get(i).get_time())&(Contract.apiContent.get(i).getAgeGroup().equals(Contract.AGE_Filter)||Contract.apiContent.get(i).getAgeGroup().equals(""))) {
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
