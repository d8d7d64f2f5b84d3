/*
 * Fills Contract.CalendartabsData with 14 day values, one for each day from the Monday of the
 * current week onward. The static context must be set by constructing an instance before SetData
 * runs, because SetData hands it to TimeMachine.
 */
package worldclass.ru.worldclass.Utils;

import android.content.Context;

import java.util.Calendar;

import worldclass.ru.worldclass.API.Contract;

/*имбицильное заполнение массива с датами*/

public class CalendarDatas {

    public static int mStart;
    public static Context context;


    public CalendarDatas(Context mContext) {
        this.context = mContext;
    }

    public static  void SetData() {
        TimeMachine time = new TimeMachine(context);

        /* Получение даты начала*/
        Calendar shedulCalendar = Calendar.getInstance();
        shedulCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        // With Monday as the first day of the week, this moves the date back to this week's Monday
        // and keeps the current time of day.
        shedulCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        long raw = shedulCalendar.getTimeInMillis()/1000L;
        int dataline = (int) raw;
        for (int i = 0; i < 14; i++) {
            // The array must hold at least 14 entries; entry 0 is this Monday and entry 7 is next
            // Monday.
            Contract.CalendartabsData[i] = Integer.parseInt(time.UnixTimeDaysConvertToStringWithDeviceTimeZone(dataline));
            dataline +=86400; // прирост на сутки
        }
    }
}
