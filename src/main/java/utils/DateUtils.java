/*
 * Small date helpers: the current time, an age in whole years from a birth date, and a millisecond
 * time formatted by a pattern.
 */
package utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static Date getNow() {
        return new Date();
    }

    /**
     * Whole years from birth to now.
     */
    public static int calculateAge(Date birth) {
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Takes one year off while this year's birthday is still ahead: born on day 20, today day
        // 19 of that same month, the plain year difference is one too high.
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || now.get(Calendar.MONTH) == born.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    /**
     * time is in milliseconds.
     */
    public static String formatTimestamp(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
