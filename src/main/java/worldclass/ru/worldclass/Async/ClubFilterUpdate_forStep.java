/*
 * Refills the fourteen shared per-day schedule lists on Contract in the background, applying the
 * time, age-group and club filters to each loaded item. It needs only a Context, with no activity
 * or dialog. onPreExecute binds the application object and its preferences. doInBackground clears
 * and rebuilds the lists. The lists are the only result, since nothing runs after the background
 * work.
 */
package worldclass.ru.worldclass.Async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Model.Sheduler.ShedulerItems;
import worldclass.ru.worldclass.Utils.Filters;
import worldclass.ru.worldclass.Utils.TimeMachine;

public
class ClubFilterUpdate_forStep extends AsyncTask<Void, Void, Void> {

    public ProgressDialog dialog;
    public Contract contract;


    Context context;
    Filters filters;
    private String sheduler_mode = "date";
    private TimeMachine time;

    public
    ClubFilterUpdate_forStep(Context context) {
        this.context = context;
    }


    @Override
    protected
    void onPreExecute() {
        super.onPreExecute();
        filters = new Filters(context);
        // The cast succeeds only if the application object is a Contract; the preferences are
        // attached to it before "mode" is read.
        contract = (Contract) context.getApplicationContext();
        contract.setmSettings(context.getSharedPreferences(contract.getAPP_PREFERENCES(), Context.MODE_PRIVATE));
        if (contract.getmSettings().contains("mode")) {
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


            time = new TimeMachine(context);
            // The day string from TimeMachine must parse as an integer, or Integer.valueOf throws
            // outside the per-item try in Procesed and ends the background work.
            int itemDate = Integer.valueOf(time.UnixTimeDaysConvertToString(contract.apiContent.get(i).get_time()));


            // The first calendar tab whose value equals itemDate picks the list. For example, a
            // match with CalendartabsData[0] fills apiFilteredPerform1. Items matching none of the
            // fourteen tabs are dropped.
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
     * Filters item i into dayList; unlike the other variants there is no group exception, and any
     * failure is caught so one bad item does not stop the loop.
     */
    private
    Void Procesed(List<ShedulerItems> dayList, Integer i) {

        try {
            // Because equals is called on the item's own age group, a null age group throws here
            // and the item is skipped through the catch below.
            boolean passesFilters = filters.Times(contract.apiContent.get(i).get_time()) & contract.apiContent.get(i).getAgeGroup().equals(contract.AGE_Filter);
            // An empty FilterClub skips the club check, so result equals passesFilters; otherwise
            // filters.Clubs must also accept the item's club id.
            boolean result = contract.FilterClub.size() == 0 ? passesFilters : filters.Clubs(contract.apiContent.get(i).getClub_id()) & passesFilters;


            if (result) {
                dayList.add(contract.apiContent.get(i));

            }

        } catch (Exception e) {
            // The item is simply not added, and the loop in doInBackground moves on to the next
            // index.
            e.printStackTrace();
        }


        return null;
    }

    /**
     * Left empty, so this task changes no view; callers see the work only through the refilled
     * lists.
     */
    @Override
    protected
    void onPostExecute(Void result) {

    }
}
