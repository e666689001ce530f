package com.github.eltohamy.materialhijricalendarview;

/*
 * Stand-in for the MaterialHijriCalendarView library's day: one Umm al-Qura date, month 0-based.
 */

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

public class HijriCalendarDay {
    private final int year, month, day;

    HijriCalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public UmmalquraCalendar getCalendar() {
        return new UmmalquraCalendar(year, month, day);
    }
}
