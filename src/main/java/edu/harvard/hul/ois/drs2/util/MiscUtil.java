/*
 * Stateless static helpers that convert byte counts to gigabytes, change lists of strings into
 * integers or arrays, turn a throwable's stack trace into text, measure the gap between two dates,
 * build an instance name from Config, and replace spaces with %20. No state is shared.
 * getTimeDiffInHours builds on getTimeDiffInMillis, and getInstanceString reads the Config
 * singleton.
 */
package edu.harvard.hul.ois.drs2.util;

import edu.harvard.hul.ois.drs2.services.Config;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Miscellaneous static utility methods for this project
 */
public class MiscUtil {

    /**
     * The divisor is 2^30, so the exact quotient always ends and divide needs no scale. For
     * example, 536870912 bytes gives 0.5.
     */
    public static BigDecimal convertBytesToGB(long bytes) {
        BigDecimal size = new BigDecimal(bytes);
        BigDecimal gb = new BigDecimal(1073741824L);
        return size.divide(gb);
    }

    /**
     * Any entry that is not a whole number throws NumberFormatException, and no partial list is
     * returned.
     */
    public static List<Integer> stringListToIntegerList(List<String> strings) throws NumberFormatException {
        List<Integer> integers = new ArrayList<>();
        for (String string : strings) {
            integers.add(new Integer(string));
        }
        return integers;
    }

    public static String[] stringListToArray(List<String> lst) {
        String [] retval = new String[lst.size()];
        for (int i = 0; i < lst.size(); i++) {
            retval[i] = lst.get(i);
        }
        return retval;
    }

    /**
     * The trace is printed into an in-memory writer and flushed before being read as one string. A
     * failure while closing it is ignored.
     */
    public static String getStackTrace(Throwable ee) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ee.printStackTrace(pw);
        pw.flush();
        String ret = sw.toString();
        pw.close();
        try {
            sw.close();
        } catch (Exception ex) {}

        return ret;
    }

    /**
     * The order of the two dates does not matter, because the earlier time is subtracted from the
     * later one.
     */
    public static long getTimeDiffInMillis(Date date1, Date date2) {
        long time1 = date1.getTime();
        long time2 = date2.getTime();
        if (time1 > time2) {
            return time1 - time2;
        } else {
            return time2 - time1;
        }
    }

    /**
     * Uses the absolute gap, so the result is never negative. For example, 5400000 ms divided by
     * 3600000 gives 1.5.
     */
    public static Float getTimeDiffInHours(Date date1, Date date2) {
        // So floating division can occur
        Float diff = new Float(getTimeDiffInMillis(date1, date2));
        Float millisInHour = new Float(1000 * 60 * 60);
        return diff / millisInHour;
    }

    /**
     * Returns null when either date is null. Equal dates set all three parts to 0, which skips the
     * breakdown below.
     */
    public static String getTimeDifference(Date date1, Date date2) {
        String difference = null;
        Date earlierDate = null;
        Date laterDate = null;
        int hours = -1;
        int minutes = -1;
        int seconds = -1;
        if (date1 != null && date2 != null) {
            int comp = date1.compareTo(date2);
            if (comp == 0) {
                hours = 0;
                minutes = 0;
                seconds = 0;
            } else if (comp < 0) {
                earlierDate = date1;
                laterDate = date2;
            } else {
                earlierDate = date2;
                laterDate = date1;
            }

            if (hours == -1) {
                // Whole hours, then minutes, then seconds are taken in turn. For example, 3723000
                // ms gives 1 hour and leaves 123000, then 2 minutes and leaves 3000, then 3
                // seconds.
                long diffMS = laterDate.getTime() - earlierDate.getTime();
                if (diffMS >= (3600 * 1000)) {
                    hours = (int)Math.floor(diffMS / (3600 * 1000));
                    diffMS -= (hours * (3600L * 1000));
                } else {
                    hours = 0;
                }
                if (diffMS >= 60000) {
                    minutes = (int)Math.floor(diffMS / 60000);
                    diffMS -= (minutes * 60000);
                } else {
                    minutes = 0;
                }
                if (diffMS >= 1000) {
                    seconds = (int)Math.floor(diffMS / 1000);
                    diffMS -= (minutes * 1000);
                } else {
                    seconds = 0;
                }
            }

            difference = hours + " hours, " + minutes + " minutes, " + seconds + " seconds";

        }
        return difference;
    }

    /**
     * Return a String consisting of the instance ID and the personal instance ID, if any.
     */
    public static String getInstanceString() {
        // The two IDs are joined by a single space. When there is no personal ID, only the
        // instance ID is returned.
        if (Config.getInstance().PERSONAL_INSTANCE_ID == null) {
            return Config.getInstance().INSTANCE;
        }
        return Config.getInstance().INSTANCE + " " + Config.getInstance().PERSONAL_INSTANCE_ID;
    }

    /**
     * safeEncode replaces each space in the supplied string with "%20" and leaves
     * all other characters unchanged.
     */
    public static String safeEncode(String s)  {
        // A string with no space is returned as it is, without being copied.
        if (s.indexOf(" ") < 0)
            return s;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                sb.append("%20");
            }
            else {
                sb.append(s.charAt(i));
            }
        }
        return sb.toString();
    }
}
