/*
 * Gson fills day, month and year from keys of the same names. Day and year stay strings, so the
 * adapters print them exactly as the service sends them.
 */
package com.bellelio.ramadan.calendar.alldatamodel.MonthPrayerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-bound Gregorian date of a day entry.
 */
public class Gregorian {

    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("month")
    @Expose
    private Month month;
    @SerializedName("year")
    @Expose
    private String year;

    public String getDay() {
        return day;
    }

    public Month getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }
}
