/*
 * Rebuilds the shared filtered schedule list from the full loaded schedule on a background thread,
 * then swaps a schedule fragment into the activity's content frame and dismisses the progress
 * dialog. onPreExecute builds the Filters helper on the UI thread, doInBackground clears and
 * refills the static Contract lists, and onPostExecute runs only after that, so the new fragment
 * is created once the list holds its new contents.
 */
package worldclass.ru.worldclass.Async;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.Schedule;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.SheduleCategoty;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.Filters;

public
class ClubFilterUpdate extends AsyncTask<Void, Void, Void> {

    public ProgressDialog dialog;
    public FragmentActivity fram;
    public Contract contract;
    /**
     * Nothing in this class assigns this field, so it stays "date" and onPostExecute shows
     * Schedule.
     */
    private String sheduler_mode = "date";

    Filters filters;

    public
    ClubFilterUpdate(FragmentActivity context, ProgressDialog dial) {
        this.fram = context;
        this.dialog = dial;
    }

    @Override
    protected
    void onPreExecute() {
        super.onPreExecute();
        filters = new Filters(fram.getBaseContext());


    }


    @Override
    protected
    Void doInBackground(Void... params) {
        //арзаем список для процеса
        Contract.apiFiltered.clear();

        for (int i = 0; i < Contract.apiContent.size(); i++) {

            boolean passesFilters = filters.Times(Contract.apiContent.get(i).get_time()) & Contract.apiContent.get(i).getAgeGroup().equals(Contract.AGE_Filter);
            // An empty club filter means no club restriction: with FilterClub empty, result is
            // just passesFilters; otherwise the item must also pass filters.Clubs. The & operator
            // evaluates both sides.
            boolean result = Contract.FilterClub.size() == 0 ? passesFilters : filters.Clubs(Contract.apiContent.get(i).getClub_id()) & passesFilters;

            if (result) {
                Contract.apiFiltered.add(Contract.apiContent.get(i));
            }

        }
        return null;

    }

    @Override
    protected
    void onPostExecute(Void result) {
        try {
            if (sheduler_mode.equals("date"))
                fram.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Schedule()).commit();
            else if (sheduler_mode.equals("category"))
                fram.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SheduleCategoty()).commit();
            else
                fram.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Schedule()).commit();

            // Inside the try after the commit, so the dialog is dismissed only when the
            // transaction call does not throw.
            dialog.dismiss();
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }

    }
}
