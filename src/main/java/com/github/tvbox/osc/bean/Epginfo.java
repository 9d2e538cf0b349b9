/*
 * A value object for one guide programme. The constructor turns the start and end hour:minute
 * texts into millisecond times on the given date, in the device's default time zone, and stores
 * both forms. Nothing recomputes the times if a field changes later.
 */
package com.github.tvbox.osc.bean;

import java.util.Calendar;
import java.util.Date;

/**
 * One programme of a day's guide. start and end are hour:minute texts; the millisecond times are
 * worked out once, on the given day, when the entry is made.
 */
public class Epginfo {
    public Date date;
    public String title;
    public String start;
    public String end;
    public long startTimeMillis;
    public long endTimeMillis;

    public Epginfo(Date date, String title, String start, String end) {
        this.date = date;
        this.title = title;
        this.start = start;
        this.end = end;
        this.startTimeMillis = timeOnDay(date, start);
        // An end earlier than the start, as for a programme running past midnight, still lands on
        // the same date, so endTimeMillis can be smaller than startTimeMillis.
        this.endTimeMillis = timeOnDay(date, end);
    }

    /** The time of day on the date, or 0 when the text is not hour:minute. */
    private static long timeOnDay(Date date, String time) {
        if (date == null || time == null) {
            return 0;
        }
        // "20:30" splits into 20 and 30 and gives 20:30:00.000 on the date; "9:05:00" uses only
        // its first two parts; "2030" has one part and gives 0.
        String[] parts = time.trim().split(":");
        if (parts.length < 2) {
            return 0;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar is lenient by default, so an hour of 25 rolls over to 01:00 on the next day
            // instead of failing.
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
            calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1].trim()));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTimeInMillis();
        } catch (NumberFormatException e) {
            // Non-numeric parts such as "ab:cd" end here with 0, and SortComparator mode 3 then
            // orders the entry before every parsed one.
            return 0;
        }
    }
}
