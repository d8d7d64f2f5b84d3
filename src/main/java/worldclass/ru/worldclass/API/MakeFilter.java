/*
 * Rebuilds the two-level schedule filter from Contract.apiContent on a background thread and
 * installs it in an ExpandableListView. onPreExecute gets Contract from the application context.
 * doInBackground refills the caller's parentItems and childItems in place: one parent per program
 * type of entries that pass the time filter and the age group, and under it that type's names with
 * their check state. onPostExecute wraps the lists in a new adapter and dismisses the dialog.
 * Parents and child lists pair up by index, and index 0 of both holds the all-types row with an
 * empty child list.
 */
package worldclass.ru.worldclass.API;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import worldclass.ru.worldclass.Adapters.ShedulFilterExpandAdapter;
import worldclass.ru.worldclass.Model.filters.TrainingsFilter;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.Filters;

 public class MakeFilter  extends AsyncTask<Void, Void, Void> {
    public ProgressDialog dialog;
    Boolean checked;
     ExpandableListView exp ;
     ShedulFilterExpandAdapter adapter ;
     ArrayList<String> parentItems ;
     ArrayList<Object> childItems ;
     /**
      * Scratch list rebuilt for each program type and then handed to childItems.
      */
     private ArrayList<TrainingsFilter> child;
     FragmentActivity context;
    public Contract contract;



    public MakeFilter(ShedulFilterExpandAdapter listadapter,ExpandableListView expandable , ArrayList<String> par,ArrayList<Object> child,FragmentActivity con,ProgressDialog dial) {

        adapter = listadapter;
        exp =  expandable;
        parentItems = par;
        childItems= child;
        context = con;
        dialog = dial;
    }

     @Override
     protected void onPreExecute() {
         super.onPreExecute();
         // Runs on the UI thread before doInBackground. The cast throws ClassCastException unless
         // the application object is a Contract.
         contract= (Contract) context.getApplicationContext();
     }

     @TargetApi(Build.VERSION_CODES.KITKAT)
     @Override
    protected Void doInBackground(Void... params) {

        // The lists belong to the caller and are cleared first, so a rerun does not duplicate
        // entries and the caller sees the new contents.
        parentItems.clear();
        childItems.clear();

        ArrayList<String> programTypes = new ArrayList<>();
        ArrayList<String> programNames = new ArrayList<>();

        Filters filters = new Filters(context);

        for (int i = 0; i < Contract.apiContent.size(); i++) {
            CharSequence temp;
            // Only the first entry of each program type that passes both the time filter and the
            // age filter creates that type's parent.
            if (filters.Times(Contract.apiContent.get(i).get_time()) && Contract.apiContent.get(i).getAgeGroup().equals(Contract.AGE_Filter)) {
                temp = Contract.apiContent.get(i).getProgramType();
                if (!programTypes.contains(temp)) {
                    programTypes.add(Contract.apiContent.get(i).getProgramType());
                    parentItems.add(Contract.apiContent.get(i).getProgramType());
                    child = new ArrayList<>();
                    // The inner scan ignores the time and age filters, so a type's child list
                    // names every entry of that type.
                    for (int j = 0; j < Contract.apiContent.size(); j++) {
                        temp = Contract.apiContent.get(j).get_name();
                        // programNames is shared across types, so a name already listed under
                        // one type is skipped under the next.
                        if ((Contract.apiContent.get(j).getProgramType().equals(Contract.apiContent.get(i).getProgramType()) && !programNames.contains(temp))) {
                            programNames.add(Contract.apiContent.get(j).get_name());
                            // A name starts checked when contract's big filter list already
                            // contains it.
                            checked = contract.getBigfilterItems().contains(Contract.apiContent.get(j).get_name());
                            child.add(new TrainingsFilter(Contract.apiContent.get(j).get_name(), checked));
                        }
                    }
                    // String.compareTo orders by UTF-16 code, so "Yoga" sorts before "aqua".
                    Collections.sort(child, new Comparator<TrainingsFilter>() {
                        @Override
                        public int compare(TrainingsFilter lhs, TrainingsFilter rhs) {
                            return  (lhs.getName().compareTo(rhs.getName()));
                        }
                    });
                    // The select-all row at index 0 is checked only when every name is checked;
                    // with 3 of 3 checked it is true, and with 2 of 3 it is false. An empty child
                    // list gets no such row but is still added.
                    if(child.size()>0){
                        int countChecked = 0;
                        for(int k = 0; k < child.size();k++){                       //Дабавление строки с элементом "выбрать все"с проверкой чекбокса
                            if(child.get(k).cheked){
                                countChecked++;
                            }
                        }
                    checked = child.size()==countChecked;
                    child.add(0, new TrainingsFilter(context.getString(R.string.ShedulFilter_every_child_item),checked));
                    }
                childItems.add(child);
                }
            }
        }
        // Inserted after the loop so index 0 stays free of the type rows. The empty child list
        // added at index 0 keeps each parent aligned with its children.
        parentItems.add(0,context.getResources().getString(R.string.ShedulFilter_every_parent_item));
        child = new ArrayList<>();
        childItems.add(0,child);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // A new adapter replaces the one passed in, so later changes to the old adapter do not
        // reach the list view.
        adapter =new ShedulFilterExpandAdapter(context, parentItems, childItems);
        exp.setAdapter(adapter);
        dialog.dismiss();
    }
}
