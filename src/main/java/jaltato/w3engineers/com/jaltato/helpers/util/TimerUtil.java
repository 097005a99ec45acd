/*
 * Formats and parses fourteen-digit yyyyMMddHHmmss strings in the device's default time zone, and
 * measures how far a stored time lies ahead of now.
 */
package jaltato.w3engineers.com.jaltato.helpers.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimerUtil {
    public static String GetCurrentDateTime() {
        String format = "yyyyMMddHHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date currenTimeZone = new Date();
        String strDate = sdf.format(currenTimeZone);
        return strDate;
    }

    /**
     * A string that cannot be parsed yields 0 instead of an exception.
     */
    public static long ConvertDateStringIntoMillis(String dateString) {
        String format = "yyyyMMddHHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long millis = 0;
        try {
            Date dt = sdf.parse(dateString);
            millis = dt.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * Positive when dateString lies in the future; a time one minute ahead gives 60000. Both sides
     * pass through the string format, so milliseconds are dropped and the result is a multiple of
     * 1000.
     */
    public static long GetCurrentTimeDifference(String dateString) {
        return (ConvertDateStringIntoMillis(dateString) - ConvertDateStringIntoMillis(GetCurrentDateTime()));
    }
}
