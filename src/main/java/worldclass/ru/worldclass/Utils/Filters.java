/*
 * Decides whether a schedule item passes the user's filters. Clubs and ClubsTrainer test a club id
 * against the two static id sets in Contract. Times sorts a Unix time into morning, day or evening
 * with TimeMachine and then checks the matching flag on the application object.
 */
package worldclass.ru.worldclass.Utils;

import android.content.Context;

import worldclass.ru.worldclass.API.Contract;

public class Filters {

    public Context context;
    public Contract contract;

    public Filters(Context context) {
        this.context = context;
    }

    public Boolean Clubs(String club_id){
        return Contract.FilterClub.contains(club_id);
    }

    public Boolean ClubsTrainer(String club_id){
        return Contract.FilterClubTrainer.contains(club_id);
    }

    public Boolean Times(int time){
        // The application context is cast to Contract, so the app's Application class must be
        // Contract or a subclass of it.
        contract = ((Contract) context.getApplicationContext());
        TimeMachine timeMachine;
        boolean result = false;
        timeMachine = new TimeMachine(context);

        // The periods are tested in this order; a time that fits none of the three returns false.
        if (timeMachine.isMorning(timeMachine.UnixTimeHourOnlyConvertToString(time))) {
            if (contract.getFilterMorning()) {
                result= true;
            }
        } else if (timeMachine.isDay(timeMachine.UnixTimeHourOnlyConvertToString(time))) {
            if (contract.getFilterDay()) {
                result= true;
            }
        } else if (timeMachine.isEvening(timeMachine.UnixTimeHourOnlyConvertToString(time))) {
            if (contract.getFilterEvening()) {
                result= true;
            }
        }
        return result;
    }
}
