/*
 * Static helpers that turn millisecond durations into text and back, and format dates. The
 * formatTime overloads delegate to DurationFormatUtils, parseTime reads colon-separated hours,
 * minutes, seconds and optional milliseconds, and formatDate logs any failure and returns null.
 */
package edu.harvard.hul.ois.drs2.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.time.DurationFormatUtils;
import org.apache.log4j.Logger;

public class DateTimeUtil {

	static Logger log = Logger.getLogger(DateTimeUtil.class);

	public static final String defaultDatePattern = "yyyy-MM-dd HH:mm:ss";
	public static final String defaultTimePattern = "HH:mm:ss.S";
	public static final String timePattern2 = "HH:mm:ss:SSS";

    /**
     * Formats a time duration in milliseconds to a string with default pattern
     * of HH:mm:ss.S
     */
    public static String formatTime(long millis) {
        return formatTime(millis,defaultTimePattern);
    }
    
    public static long parseTime(String duration) {
        String[] tokens = duration.split(":");
        // Each token must be a plain integer, so "01:02:03:004" gives 3600000 + 120000 + 3000 =
        // 3723000; fewer than three tokens throws ArrayIndexOutOfBoundsException.
        long total = Integer.parseInt(tokens[0])*3600000L + Integer.parseInt(tokens[1])*60000L + Integer.parseInt(tokens[2])*1000L;
        if ( tokens.length > 3) {
            // The optional fourth token is added as raw milliseconds, matching timePattern2's
            // ":SSS" field, giving 3723004 in the example above.
            total += Integer.parseInt(tokens[3]);
        }
        return total;
    }

	public static String formatDate(Date date) {
		return formatDate(date,defaultDatePattern);
	}

    /**
     * Formats a time duration in milliseconds to a string with specified pattern
     */
    public static String formatTime(long millis, String pattern) {
        return DurationFormatUtils.formatDuration(millis, pattern);
    }


	public static String formatDate(Date date, String pattern){
		String formattedDate = null;

		try {
			// A new formatter is built on each call, so no formatter state is shared between
			// callers.
			SimpleDateFormat f =
				(SimpleDateFormat)SimpleDateFormat.getDateInstance();
			f.applyPattern(pattern);
			formattedDate = f.format(date);
		} catch (NullPointerException ne) {
			log.error("Pattern cannot be null");
		} catch ( IllegalArgumentException ie){
			log.error("Invalid date pattern " + pattern);
		} catch(Exception e){
			log.error("Bad date or format" + e.getMessage());
		}

		// Still null if any exception was caught above.
		return formattedDate;
	}
	
}
