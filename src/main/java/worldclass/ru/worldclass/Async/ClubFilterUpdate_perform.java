/*
 * Splits the loaded schedule into fourteen per-day lists kept as static fields on Contract, then
 * shows the schedule view chosen by the saved display mode. onPreExecute, on the UI thread,
 * creates Filters, binds the application object as contract and reads "mode" from private
 * preferences. doInBackground clears the day lists and sends each item to Procesed with the list
 * for its day. Procesed applies the time, age-group and club filters, except for one group id that
 * is always kept. onPostExecute swaps in Schedule or SheduleCategoty and dismisses the dialog.
 */
package worldclass.ru.worldclass.Async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Model.Sheduler.ShedulerItems;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.Schedule;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.SheduleCategoty;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.Filters;
import worldclass.ru.worldclass.Utils.TimeMachine;

public
class ClubFilterUpdate_perform extends AsyncTask<Void, Void, Void> {

    public ProgressDialog dialog;
    public FragmentActivity fram;
    public Contract contract;
    /**
     * Keeps "date" unless preferences hold a "mode" key; any value except "category" leads to
     * Schedule.
     */
    private String sheduler_mode = "date";

    Filters filters;
    private TimeMachine time;

    public
    ClubFilterUpdate_perform(FragmentActivity context, ProgressDialog dial) {
        this.fram = context;
        this.dialog = dial;
    }


    @Override
    protected
    void onPreExecute() {
        super.onPreExecute();
        filters = new Filters(fram.getBaseContext());
        contract = (Contract) fram.getBaseContext().getApplicationContext();
        // The preferences must be attached to the application object before getmSettings is
        // queried below.
        contract.setmSettings(fram.getSharedPreferences(contract.getAPP_PREFERENCES(), Context.MODE_PRIVATE));
        if (contract.getmSettings().contains("mode")) {
            // contains was checked, so the "" default is not used here.
            sheduler_mode = contract.getmSettings().getString("mode", "");
        }
    }


    @Override
    protected
    Void doInBackground(Void... params) {


        //чистим все массивы для допlолнительной фильтрации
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

        //итерируемся по массиву в поисках значений соответствующих ус|| ловиям
        for (int i = 0; i < contract.apiContent.size(); i++) {


            time = new TimeMachine(fram.getBaseContext());
            // The item's time becomes a day value via TimeMachine; a string that is not an integer
            // makes Integer.valueOf throw, with no catch around it.
            int itemDate = Integer.valueOf(time.UnixTimeDaysConvertToString(contract.apiContent.get(i).get_time()));


            // Tabs are tested from index 0 upward and the first equal value wins. For example,
            // itemDate equal to CalendartabsData[5] sends the item to apiFilteredPerform6, and a
            // day with no matching tab is skipped entirely.
            if (itemDate == Contract.CalendartabsData[0]) {
                Procesed(contract.apiFilteredPerform1, i);

            } else if (itemDate == Contract.CalendartabsData[1]) {
                Procesed(contract.apiFilteredPerform2, i);

            } else if (itemDate == Contract.CalendartabsData[2]) {
                Procesed(contract.apiFilteredPerform3, i);


            } else if (itemDate == Contract.CalendartabsData[3]) {

                Procesed(contract.apiFilteredPerform4, i);


            } else if (itemDate == Contract.CalendartabsData[4]) {


                Procesed(contract.apiFilteredPerform5, i);


            } else if (itemDate == Contract.CalendartabsData[5]) {

                Procesed(contract.apiFilteredPerform6, i);


            } else if (itemDate == Contract.CalendartabsData[6]) {

                Procesed(contract.apiFilteredPerform7, i);


            } else if (itemDate == Contract.CalendartabsData[7]) {


                Procesed(contract.apiFilteredPerform8, i);


            } else if (itemDate == Contract.CalendartabsData[8]) {


                Procesed(contract.apiFilteredPerform9, i);

            } else if (itemDate == Contract.CalendartabsData[9]) {
                Procesed(contract.apiFilteredPerform10, i);

            } else if (itemDate == Contract.CalendartabsData[10]) {

                Procesed(contract.apiFilteredPerform11, i);


            } else if (itemDate == Contract.CalendartabsData[11]) {

                Procesed(contract.apiFilteredPerform12, i);


            } else if (itemDate == Contract.CalendartabsData[12]) {


                Procesed(contract.apiFilteredPerform13, i);


            } else if (itemDate == Contract.CalendartabsData[13]) {


                Procesed(contract.apiFilteredPerform14, i);


            }


        }


        return null;


    }


    /**
     * Adds item i to dayList when it passes the filters, or unconditionally for the one group id
     * below.
     */
    private
    Void Procesed(List<ShedulerItems> dayList, Integer i) {

        // items of this group are added without filtering
        if (contract.apiContent.get(i).getGroupId().replace("\"", "").equals("00000003822")) {
            // The id is compared after double quotes are stripped, so a value stored with
            // surrounding quotes still matches.
            dayList.add(contract.apiContent.get(i));
        } else {
            boolean passesFilters = filters.Times(contract.apiContent.get(i).get_time()) & contract.apiContent.get(i).getAgeGroup().equals(contract.AGE_Filter);
            // When FilterClub is empty, the item passes on time and age group alone. When it is
            // not empty, filters.Clubs must accept the club id too. Both sides of & are evaluated.
            boolean result = contract.FilterClub.size() == 0 ? passesFilters : filters.Clubs(contract.apiContent.get(i).getClub_id()) & passesFilters;


            if (result) {
                dayList.add(contract.apiContent.get(i));

            }
        }


        return null;
    }

    @Override
    protected
    void onPostExecute(Void result) {
        try {
            // "category" shows SheduleCategoty; "date" and any unrecognised mode show Schedule.
            if (sheduler_mode.equals("date"))
                fram.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Schedule()).commit();
            else if (sheduler_mode.equals("category"))
                fram.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SheduleCategoty()).commit();
            else
                fram.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Schedule()).commit();

            // Skipped if the transaction call throws, because the catch only prints the message.
            dialog.dismiss();
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }

    }
}
