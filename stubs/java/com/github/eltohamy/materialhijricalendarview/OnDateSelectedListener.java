package com.github.eltohamy.materialhijricalendarview;

/*
 * Stand-in for the MaterialHijriCalendarView library, which no registry here serves: called when a
 * day is tapped.
 */
public interface OnDateSelectedListener {
    void onDateSelected(MaterialHijriCalendarView widget, HijriCalendarDay date, boolean selected);
}
