package worldclass.ru.worldclass.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import worldclass.ru.worldclass.API.Contract;

/**
 * Taps on the schedule filter buttons. A lit button has alpha 1, a dimmed one 0.5.
 */
public class Selectable {

    public Contract contract;

    public Selectable() {
    }

    public void FilterMorning(TextView view) {
        // The application object is the Contract that holds the filter flags in memory.
        contract = (Contract) view.getContext().getApplicationContext();
        // Each tap flips the flag, and Save persists the new value.
        contract.setFilterMorning(!contract.getFilterMorning());
        Save(view, contract.getFilterMorning());
    }

    public void FilterDay(TextView view) {
        contract = (Contract) view.getContext().getApplicationContext();
        contract.setFilterDay(!contract.getFilterDay());
        Save(view, contract.getFilterDay());
    }

    public void FilterEvening(TextView view) {
        contract = (Contract) view.getContext().getApplicationContext();
        contract.setFilterEvening(!contract.getFilterEvening());
        Save(view, contract.getFilterEvening());
    }

    /**
     * Lights on and dims off, e.g. adults and kids.
     */
    public void FilterSwitcher(TextView on, TextView off) {
        on.setAlpha(1f);
        off.setAlpha(0.5f);
    }

    // All three flags are written, because the readers turn off any key that is missing.
    private void Save(TextView view, boolean state) {
        SharedPreferences settings = view.getContext().getSharedPreferences(contract.getAPP_PREFERENCES(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(contract.getAPP_PREFERENCES_FILTER_IS_MORNING(), contract.getFilterMorning() ? "yes" : "no");
        editor.putString(contract.getAPP_PREFERENCES_FILTER_IS_DAY(), contract.getFilterDay() ? "yes" : "no");
        editor.putString(contract.getAPP_PREFERENCES_FILTER_IS_EVENING(), contract.getFilterEvening() ? "yes" : "no");
        // apply writes in the background, but the flags in Contract are already current.
        editor.apply();
        // The tapped button's alpha follows its flag: 1 on, 0.5 off.
        view.setAlpha(state ? 1f : 0.5f);
    }
}
