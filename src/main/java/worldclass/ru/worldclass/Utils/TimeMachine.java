package worldclass.ru.worldclass.Utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import worldclass.ru.worldclass.API.Contract;

/**
 * Converts Unix seconds to text and back. All methods work in the club's zone
 * Contract.HandleTimeZone, except the one named for the device's zone.
 */
public class TimeMachine {

    public Context context;

    public TimeMachine() {
    }

    public TimeMachine(Context context) {
        this.context = context;
    }

    private String Format(long seconds, String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(zone);
        // 1000L keeps the product a long; an int product would overflow past 2147483 seconds.
        return format.format(new Date(seconds * 1000L));
    }

    private TimeZone HandleZone() {
        return TimeZone.getTimeZone(Contract.HandleTimeZone);
    }

    /**
     * "dd.MM.yyyy", e.g. "05.03.2016".
     */
    public String UnixTimeConvertToString(String seconds) {
        // Throws NumberFormatException unless the trimmed text is a whole number.
        return Format(Long.parseLong(seconds.trim()), "dd.MM.yyyy", HandleZone());
    }

    /**
     * "HH:mm", e.g. "07:30".
     */
    public String UnixTimeHoursConvertToString(int seconds) {
        // An int holds Unix seconds only up to 2147483647.
        return Format(seconds, "HH:mm", HandleZone());
    }

    /**
     * Day of month, e.g. "5".
     */
    public String UnixTimeDaysConvertToString(int seconds) {
        return Format(seconds, "d", HandleZone());
    }

    public String UnixTimeDaysConvertToStringWithDeviceTimeZone(int seconds) {
        // Near midnight this day can differ by one from the day in the club's zone.
        return Format(seconds, "d", TimeZone.getDefault());
    }

    /**
     * Hour of day, 0 to 23.
     */
    public String UnixTimeHourOnlyConvertToString(int seconds) {
        return Format(seconds, "H", HandleZone());
    }

    // Утро 06:00-11:59, день 12:00-16:59, вечер 17:00-23:59; ночные часы 0-5 не входят ни в один.
    public boolean isMorning(String hour) {
        // hour is text from UnixTimeHourOnlyConvertToString; a non-number throws
        // NumberFormatException.
        int h = Integer.parseInt(hour);
        return h >= 6 && h < 12;
    }

    public boolean isDay(String hour) {
        int h = Integer.parseInt(hour);
        return h >= 12 && h < 17;
    }

    public boolean isEvening(String hour) {
        int h = Integer.parseInt(hour);
        return h >= 17 && h < 24;
    }

    /**
     * date is "day month year hour minute", e.g. "5 3 2016 9 05". Returns Unix seconds, or 0 when
     * the text does not parse.
     */
    public long DateToUnixTemeConvert(String date) {
        // Single d, M and H also accept two digits. The parser is lenient, so day 32 of month 1
        // reads as 1 February.
        SimpleDateFormat format = new SimpleDateFormat("d M yyyy H mm");
        format.setTimeZone(HandleZone());
        try {
            // Milliseconds to seconds; the pattern has no seconds, so the result is a whole
            // minute.
            return format.parse(date).getTime() / 1000L;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Monday 00:00 of the current week.
     */
    private Calendar Monday() {
        Calendar calendar = Calendar.getInstance(HandleZone());
        // DAY_OF_WEEK runs Sunday 1 to Saturday 7; (d + 5) % 7 gives days since Monday: Monday 2 →
        // 0, Sunday 1 → 6.
        int fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // The calendar is in the club's zone, so this is the club's Monday.
        calendar.add(Calendar.DAY_OF_MONTH, -fromMonday);
        // Midnight is set after the day moves, so the date stays as moved.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * "start;end" in Unix seconds of the 14 days from Monday of this week; end is the last second.
     */
    public String StartEnd() {
        Calendar calendar = Monday();
        long start = calendar.getTimeInMillis() / 1000L;
        calendar.add(Calendar.DAY_OF_MONTH, 14);
        // Two weeks later minus one second, e.g. start S gives S + 1209599 when no clock change
        // falls inside.
        long end = calendar.getTimeInMillis() / 1000L - 1;
        return start + ";" + end;
    }

    /**
     * "start;end" in Unix seconds of one day of that window, Monday of this week being 0.
     */
    public String StartEndDaily(int day) {
        Calendar calendar = Monday();
        // 0 is this Monday, 7 next Monday, 13 the last day of the two weeks.
        calendar.add(Calendar.DAY_OF_MONTH, day);
        long start = calendar.getTimeInMillis() / 1000L;
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // The last second before the next midnight, e.g. start + 86399.
        long end = calendar.getTimeInMillis() / 1000L - 1;
        return start + ";" + end;
    }

    public static long UnixTimeNow() {
        // Whole seconds, rounded down.
        return System.currentTimeMillis() / 1000L;
    }
}
