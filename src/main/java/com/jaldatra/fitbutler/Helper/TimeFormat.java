/*
 * Formats a date by pattern in the US locale, so digits never follow the device language.
 */
package com.jaldatra.fitbutler.Helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormat {
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
