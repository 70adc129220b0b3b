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

    public static String formatTime(long millis) {
        return formatTime(millis,defaultTimePattern);
    }
    
    public static long parseTime(String duration) {
        String[] tokens = duration.split(":");
        long total = Integer.parseInt(tokens[0])*3600000 + Integer.parseInt(tokens[1])*60000 + Integer.parseInt(tokens[2])*1000;
        if ( tokens.length > 3) {
            total += (long) Integer.parseInt(tokens[3]);
        }
        return total;
    }

	public static String formatDate(Date date) {
		return formatDate(date,defaultDatePattern);
	}

    public static String formatTime(long millis, String pattern) {

        return DurationFormatUtils.formatDuration(millis, pattern);
    }


	public static String formatDate(Date date, String pattern){
		String formattedDate = null;

		try {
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

		return formattedDate;
	}
	
}
