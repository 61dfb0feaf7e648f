/*
 * Gson fills the fields. toString gives the start, " ~ ", the end, two spaces, then the reason,
 * and prints null for any missing field.
 */
package com.jaldatra.fitbutler.app.suspend;

/** A leave record; toString() is what the records list shows. */
public class SuspendRecord {
    private String startDate;
    private String endDate;
    private String reason;

    @Override
    public String toString() {
        return startDate + " ~ " + endDate + "  " + reason;
    }
}
