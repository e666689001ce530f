/*
 * Gson fills day and month from keys of the same names. There is no year here, so CalendarAdapter
 * shows only the day and month name.
 */
package com.bellelio.ramadan.calendar.alldatamodel.MonthPrayerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-bound Umm al-Qura date of a day entry.
 */
public class Hijri {

    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("month")
    @Expose
    private Month month;

    public String getDay() {
        return day;
    }

    public Month getMonth() {
        return month;
    }
}
