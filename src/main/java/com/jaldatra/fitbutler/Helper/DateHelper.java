/*
 * Gives dates relative to the current moment by shifting a fresh Calendar in the default time
 * zone, and negative amounts go back. Calendar.add keeps the day in range, so one month after the
 * 31st lands on the month's last day.
 */
package com.jaldatra.fitbutler.Helper;

import java.util.Calendar;
import java.util.Date;

public class DateHelper {
    public static Date getNow() {
        return new Date();
    }

    public static Date getDateFromMonths(int months) {
        return add(Calendar.MONTH, months);
    }

    public static Date getDateFromYears(int years) {
        return add(Calendar.YEAR, years);
    }

    private static Date add(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
