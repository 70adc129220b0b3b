package edu.harvard.hul.ois.pdx.util;

import org.apache.commons.lang.StringEscapeUtils;

public class Utils {

    /**
     * @return the text with its HTML special characters escaped, or null for null
     */
    public static String escapeHtml(String text) {
        return StringEscapeUtils.escapeHtml(text);
    }
}
