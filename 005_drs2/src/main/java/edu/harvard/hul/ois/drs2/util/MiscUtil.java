package edu.harvard.hul.ois.drs2.util;

import java.util.List;

public class MiscUtil {

  /**
   * Convert a list of Strings into array form.
   *
   * @param lst list of Strings
   */
  public static String[] stringListToArray(List<String> lst) {
    // The array has the same size and order as the list.
    String[] retval = new String[lst.size()];
    for (int i = 0; i < lst.size(); i++) {
      retval[i] = lst.get(i);
    }
    return retval;
  }

  public static String getStackTrace(Throwable ee) {
    java.io.StringWriter sw = new java.io.StringWriter();
    java.io.PrintWriter pw = new java.io.PrintWriter(sw);
    // The trace is written into memory and returned as text, not printed.
    ee.printStackTrace(pw);
    pw.flush();
    String ret = sw.toString();
    pw.close();
    try {
      // Closing a StringWriter does nothing harmful, so any exception here is ignored.
      sw.close();
    } catch (Exception ex) {
    }
    return ret;
  }

  public static String getTimeDifference(java.util.Date date1, java.util.Date date2) {
    String difference = null;
    java.util.Date earlierDate = null;
    java.util.Date laterDate = null;
    int hours = -1;
    int minutes = -1;
    int seconds = -1;


    if (date1 != null && date2 != null) {
      int comp = date1.compareTo(date2);
      if (comp == 0) {
        hours = 0;
        minutes = 0;
        seconds = 0;
      }
      else if (comp < 0) {
        earlierDate = date1;
        laterDate = date2;
      }
      else {
        earlierDate = date2;
        laterDate = date1;
      }
      // Equal dates skip this block with all fields already 0; otherwise the larger date comes
      // first in the subtraction so the difference is never negative.
      if (hours == -1) {
        long diffMS = laterDate.getTime() - earlierDate.getTime();
        // Each unit is taken from the remainder of the previous one, e.g. 3,723,000 ms gives 1
        // hour, 2 minutes, 3 seconds.
        if (diffMS >= (60*60*1000)) {
          hours = (int) Math.floor(diffMS/(60*60*1000));
          diffMS = diffMS - (hours * (60L*60*1000));
        }
        else {
          hours = 0;
        }
        if (diffMS >= (60*1000)) {
          minutes = (int) Math.floor(diffMS/(60*1000));
          diffMS = diffMS - (minutes * (60*1000));
        }
        else {
          minutes = 0;
        }
        if (diffMS >= 1000) {
          seconds = (int) Math.floor(diffMS/1000);
          diffMS = diffMS - (minutes * 1000);
        }
        else {
          seconds = 0;
        }
      }
      difference = hours + " hours, " + minutes + " minutes, " + seconds + " seconds";
    }
    // Null when either date is null.
    return difference;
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
