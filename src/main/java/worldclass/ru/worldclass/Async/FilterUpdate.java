/*
 * Saves the chosen program names to the bigfilter table and then rebuilds the shared filtered
 * schedule list in the background, keeping items whose name is among those programs and that pass
 * the time, age-group and club filters. onPreExecute binds the application object as contract on
 * the UI thread. doInBackground writes the database and then filters. onPostExecute swaps a
 * schedule fragment into the content frame and dismisses the dialog.
 */
package worldclass.ru.worldclass.Async;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.Schedule;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.SheduleCategoty;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.Filters;

public
class FilterUpdate extends AsyncTask<Void, Void, Void> {

    public ProgressDialog dialog;
    public FragmentActivity fram;
    public CreateDB base;
    Contract contract;
    ContentValues items;
    Filters filters;
    public int flag;

    /**
     * Nothing in this class changes this field, so onPostExecute shows Schedule.
     */
    private String sheduler_mode = "date";

    //Подключение базы
    private SQLiteDatabase db;

    public FilterUpdate(FragmentActivity context, ProgressDialog dial) {
        this.fram = context;
        this.dialog = dial;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        filters = new Filters(fram.getBaseContext());


        contract = (Contract) fram.getBaseContext().getApplicationContext();
    }


    @Override
    protected Void doInBackground(Void... params) {
        base = new CreateDB(fram.getBaseContext());
        db = base.getWritableDatabase();
        // Deleting every row first makes the table hold exactly the current program list rather
        // than adding to old rows.
        db.execSQL("delete from bigfilter");
        items = new ContentValues();

        // One ContentValues object is reused; put replaces the "program" value each time, so each
        // insert writes one row with one name.
        for (String value : contract.getBigfilterItems()) {
            items.put(
                    "program",
                    value
            );
            db.insert("bigfilter", null, items);
        }


        db.releaseReference();
        //арзаем список для процеса
        contract.apiFiltered.clear();

        for (int i = 0; i < contract.apiContent.size(); i++) {

            // An item is kept only if its time passes, its name is in the program list and its age
            // group equals AGE_Filter; all three are evaluated because & does not short-circuit.
            boolean passesFilters = filters.Times(contract.apiContent.get(i).get_time()) & contract.getBigfilterItems().contains(contract.apiContent.get(i).get_name().toString()) & contract.apiContent.get(i).getAgeGroup().equals(contract.AGE_Filter);
            // An empty FilterClub means no club restriction; otherwise filters.Clubs must also
            // accept the item's club id.
            boolean result = contract.FilterClub.size() == 0 ? passesFilters : filters.Clubs(contract.apiContent.get(i).getClub_id()) & passesFilters;

            if (result) {
                contract.apiFiltered.add(contract.apiContent.get(i));
            }

        }
        return null;

    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            if (sheduler_mode.equals("date"))
                fram.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Schedule()).commit();
            else if (sheduler_mode.equals("category"))
                fram.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SheduleCategoty()).commit();
            else
                fram.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Schedule()).commit();

            // Runs only when the fragment transaction call does not throw; otherwise the catch
            // prints the message and the dialog stays open.
            dialog.dismiss();
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }

    }
}
