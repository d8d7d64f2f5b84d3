package worldclass.ru.worldclass.Utils;

import android.content.Context;

import worldclass.ru.worldclass.API.Contract;

public class Filters {

    public Context context;
    public Contract contract;

    public Filters(Context con) {
        this.context = con;
    }

    public Boolean Clubs(String club_id){
        boolean result;
        result = Contract.FilterClub.contains(club_id);
        return result;
    }

    public Boolean ClubsTrainer(String club_id){
        boolean result;
        result = Contract.FilterClubTrainer.contains(club_id);
        return result;
    }

    /**
     * time is in Unix seconds. True only when its hour falls into morning, day or evening and that
     * period's filter is turned on. An hour in none of them gives false.
     */
    public Boolean Times(int time){
        // Requires the application object to be a Contract, or the cast fails.
        contract = ((Contract) context.getApplicationContext());
        TimeMachine mTime;
        boolean result = false;
        mTime = new TimeMachine(context);

        if (mTime.isMorning(mTime.UnixTimeHourOnlyConvertToString(time))) {
            if (contract.getFilterMorning()) {
                result= true;
            }
        } else if (mTime.isDay(mTime.UnixTimeHourOnlyConvertToString(time))) {
            if (contract.getFilterDay()) {
                result= true;
            }
        } else if (mTime.isEvening(mTime.UnixTimeHourOnlyConvertToString(time))) {
            if (contract.getFilterEvening()) {
                result= true;
            }
        }
        return result;
    }
}
