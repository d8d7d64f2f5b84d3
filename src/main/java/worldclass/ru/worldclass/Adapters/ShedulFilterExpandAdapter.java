/*
 * Builds the rows of an expandable training filter whose group 0 is an "all programs" switch and
 * whose other groups each hold TrainingsFilter items, with item 0 of each group used as that
 * group's "all" entry. Child checkboxes change their item's cheked flag and add or remove the
 * item's name in the big filter list held by the application-context Contract. Each group's
 * checked state is cached in parentStates, which the constructor fills and the click handlers keep
 * current; unchecked rows and headers are drawn at half opacity. The helper methods all read the
 * shared child field, so each caller first points it at one group's list.
 */
package worldclass.ru.worldclass.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Model.filters.TrainingsFilter;
import worldclass.ru.worldclass.R;

/*
На вход принимает массив групп и массив тренировок для каждой группы. Выставляет соответствующие проверки и свойства
для каждой группы в соответствии с состоянием в трейнигс фильтер.
Этот адаптер используется для заполнения чайлдов в большом фильтре тренировок.
работа метода адаптера чтобы расставить проверки на главном фильтре тренировок
параметры фильтра берем из контракта
*/
public class ShedulFilterExpandAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    private ArrayList<Object> childItems;
    private ArrayList<String> parentItems;
    private LayoutInflater inflater;
    ArrayList<String> mTrainingList;
    private Context _context;
    /**
     * Taken from the application context in getChildView and checkEveryChildInChildItems;
     * checkEveryChild and uncheckEveryChild use it, so one of those must run first.
     */
    Contract contract;
    CheckBox checkBox;
    /**
     * One flag per group, indexed like parentItems; true when at least one real item (index 1 and
     * up) of that group is checked.
     */
    ArrayList<Boolean> parentStates;
    public void setInflater(LayoutInflater inflater, Activity activity) {
        this.inflater = inflater;
        this.activity = activity;
    }
    /**
     * The group list that the check helpers work on; it is reassigned before each use because
     * binding another group's rows moves it.
     */
    private List<TrainingsFilter> child;

//сами наполнение настраиваем с помощью параметров группы
    public ShedulFilterExpandAdapter(Context context, ArrayList<String> parents,
                            ArrayList<Object> childern) {
        this.parentItems = parents;
        this.childItems = childern;
        _context=context;

        //если хотя бы один чайлд выбран то в первой проверке проверка на тру
        parentStates = new ArrayList<>();

        // Group 0 is the all-programs header, so its state starts false and its children are not
        // counted.
        parentStates.add(false);
    // Requires childItems to have at least as many entries as parentItems, each an ArrayList of
    // TrainingsFilter, or the get or cast below throws.
    for (int i=1; i < parentItems.size();i++){
        ArrayList<TrainingsFilter> childItem=(ArrayList<TrainingsFilter>)childItems.get(i);

        if(childItem.size()>0){
            int  checkedCount = 0;
            // Starts at 1 so the group's "all" entry is not counted; flags [false, false, true]
            // give a count of 1 and a true group state.
            for(int j=1;j<childItem.size();j++){
                if(childItem.get(j).cheked){
                    checkedCount++;
                }
            }
            // The list holds exactly i entries here, so this add appends.
            parentStates.add(i,checkedCount > 0);
        }else{
            parentStates.add(i,false);
        }
    }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

/*настраиваем чекбокс каждого чайлда и обработчик нажатия на него
    */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // Points the shared child field at this group; the listener below sets it again on click.
        child = (ArrayList<TrainingsFilter>) childItems.get(groupPosition);
        contract =(Contract) _context.getApplicationContext();
        checkBox=null;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.shedul_filter_expand_childlist, null);
        }
        // The font is loaded from assets on every row bind.
        Typeface myfont = Typeface.createFromAsset(convertView.getContext().getAssets(), "AvenirNextCyr-Regular.otf");
        checkBox=(CheckBox) convertView.findViewById(R.id.clubs_checkbox2);
        // Lowercases the name, then uppercases only its first letter: "YOGA Flow" becomes "Yoga
        // flow". An empty name throws here.
        checkBox.setText(child.get(childPosition).getName().toLowerCase().substring(0,1).toUpperCase()+child.get(childPosition).getName().toLowerCase().substring(1).toLowerCase());
        checkBox.setButtonDrawable(R.drawable.checkbox_club_filter);
        checkBox.setChecked(child.get(childPosition).getCheked());
        checkBox.setTypeface(myfont);

        if(child.get(childPosition).getCheked()){
            checkBox.setAlpha(1.0f);
        }else{
            checkBox.setAlpha(0.5f);
        }
        // Raises the contract's flag whenever the big filter list is not empty; it is never
        // lowered here.
        if(contract.getBigfilterItems().size() != 0){
            contract.BigFilterFlag=1;
        }

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox) view;
                // Re-read at click time because binding other rows may have left child pointing at
                // a different group.
                child = (ArrayList<TrainingsFilter>) childItems.get(groupPosition);
                //пункт «все» отмечает или снимает всех чайлдов группы
                if (!cb.getText().equals(_context.getString(R.string.ShedulFilter_every_child_item))) {

                    // The checkbox has already toggled when onClick runs, so isChecked is the new
                    // state.
                    if (!(cb.isChecked())) {
                        try {
                            contract.getBigfilterItems().remove(child.get(childPosition).getName());
                            System.out.println(contract.getBigfilterItems().size());
                        } catch (Exception e) {

                        }
                    } else {
                        try {
                            contract.getBigfilterItems().add(child.get(childPosition).getName());
                            System.out.println(contract.getBigfilterItems().size());
                        } catch (Exception e) {

                        }

                    }
                    // Updates the item, then recomputes the group state from the items at index 1
                    // and up.
                    try {
                        child.get(childPosition).setCheked(cb.isChecked());

                        if (isAtLeastOneChildchecked()) {
                            parentStates.set(groupPosition, true);
                        } else {
                            parentStates.set(groupPosition, false);
                        }
                    } catch (Exception e) {

                    }

                        notifyDataSetChanged();

                    // Keeps the "all" entry in step: with the others at [true, true] it is set
                    // checked; any unchecked item clears it.
                    if (isEveryChildChecked()) {
                        if (child.size() > 0) {
                            child.get(0).setCheked(true);
                            notifyDataSetChanged();
                        }
                    } else {
                        // Reached only when isEveryChildChecked was false, so this test always
                        // holds here.
                        if (isAtLeastOneChildUnchecked()) {
                            if (child.size() > 0) {
                                child.get(0).setCheked(false);
                                notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    // The clicked row is the group's "all" entry: checking it checks every item in
                    // the group, and unchecking it clears them all.
                    if (cb.isChecked()) {
                        checkEveryChild();
                        parentStates.set(groupPosition, true);
                        notifyDataSetChanged();
                    } else {
                        uncheckEveryChild();
                        parentStates.set(groupPosition, false);
                        notifyDataSetChanged();
                    }
                }

            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((ArrayList<TrainingsFilter>) childItems.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return parentItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String group = (String) getGroup(groupPosition);
        TextView textViewParent;
        CheckBox allProgramsBox;
        // convertView is not reused; a new view is inflated each time because group 0 and the
        // other groups use different layouts.
        if (groupPosition == 0) {
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.shedul_filter_expand_title_all_programms, null);
        } else {
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.shedul_filter_expand_title, null);
        }
        Typeface myfont = Typeface.createFromAsset(convertView.getContext().getAssets(), "AvenirNextCyr-Regular.otf");
        if (groupPosition == 0) {
            allProgramsBox = (CheckBox) convertView.findViewById(R.id.clubs_checkbox2);
            allProgramsBox.setButtonDrawable(R.drawable.checkbox_club_filter);
            allProgramsBox.setText(parentItems.get(groupPosition));
            // The header shows checked only when every non-empty group has its "all" entry
            // checked.
            if (isEveryChildInChildItemsChecked()) {
                allProgramsBox.setAlpha(1.0f);
                allProgramsBox.setChecked(true);
            } else {
                allProgramsBox.setAlpha(0.5f);
                allProgramsBox.setChecked(false);
            }
            // The new isChecked value is not used; checkEveryChildInChildItems flips all groups
            // based on the current flags.
            allProgramsBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    checkEveryChildInChildItems();

                }
            });
        } else {
            textViewParent = (TextView) convertView.findViewById(R.id.shedul_filter_ext_group_title);
            textViewParent.setText(parentItems.get(groupPosition));
            textViewParent.setTypeface(myfont);
            // Uses the cached state, so headers reflect the latest click only after
            // notifyDataSetChanged redraws them.
            if (parentStates.get(groupPosition)) {
                textViewParent.setAlpha(1.0f);
            } else {
                textViewParent.setAlpha(0.5f);
            }
        }
        return convertView;
    }

    /**
     * Looks only at each group's item 0, skips group 0 and empty groups, and returns true when
     * there are no other groups.
     */
    private boolean isEveryChildInChildItemsChecked() {
        for (int i=1;i<childItems.size();i++) {
            ArrayList<TrainingsFilter>groupChildren = (ArrayList<TrainingsFilter>) childItems.get(i);
            if (groupChildren.size() > 0) {
                if (!groupChildren.get(0).cheked) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Toggles every group from 1 on: if all are fully checked it clears them all, otherwise it
     * checks them all, and it updates parentStates to match.
     */
    public void checkEveryChildInChildItems() {
        // Sets contract here so the helpers can use it even if no child row has been bound yet.
        contract =(Contract) _context.getApplicationContext();
        if (isEveryChildInChildItemsChecked()) {
            for (int i=1;i<childItems.size();i++) {
                child = (ArrayList<TrainingsFilter>) childItems.get(i);
                uncheckEveryChild();
                parentStates.set(i, false);
            }
            notifyDataSetChanged();
        } else {
            for (int i=1;i<childItems.size();i++) {
                child = (ArrayList<TrainingsFilter>) childItems.get(i);
                checkEveryChild();
                parentStates.set(i, true);
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Works on the group currently in child: marks its "all" entry, then each real item, adding
     * names to the big filter.
     */
    private void checkEveryChild() {

        if (child.size() > 0) {
            child.get(0).setCheked(true);
        }
        for (int i = 1; i < child.size(); i++) {
            // Only items that are still unchecked are added, so this path never adds a name that
            // the flag already shows as present.
            if (!child.get(i).cheked) {
                try {
                    child.get(i).setCheked(true);
                    contract.getBigfilterItems().add(child.get(i).getName());
                    System.out.println(contract.getBigfilterItems().size());
                } catch (Exception e) {

                }
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Mirror of checkEveryChild: clears the "all" entry and removes the names of the items that
     * were checked.
     */
    private void uncheckEveryChild() {

        if (child.size() > 0) {
            child.get(0).setCheked(false);
        }
        for (int i = 1; i < child.size(); i++) {
            if (child.get(i).cheked) {
                try {
                    child.get(i).setCheked(false);
                    contract.getBigfilterItems().remove(child.get(i).getName());
                    System.out.println(contract.getBigfilterItems().size());

                } catch (Exception e) {

                }
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Ignores index 0; a group with zero or one items counts as fully checked.
     */
    private boolean isEveryChildChecked() {
        for (int i = 1; i < child.size(); i++) {
            if (!child.get(i).cheked) {
                return false;
            }
        }
        return true;
    }

    /**
     * Always the opposite of isEveryChildChecked on the same list.
     */
    private boolean isAtLeastOneChildUnchecked() {
        for (int i = 1; i < child.size(); i++) {
            if (!child.get(i).cheked) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same index range as the other checks, so the "all" entry alone does not make the group
     * checked.
     */
    private boolean isAtLeastOneChildchecked() {
        for (int i = 1; i < child.size(); i++) {
            if (child.get(i).cheked) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // No row is selectable in the list itself, so changes happen only through the checkbox
        // listeners.
        return false;
    }
}
