/*
 * Holds a day entry's Gregorian and Hijri parts, filled by Gson from the "gregorian" and "hijri"
 * keys. The adapters read each part's day and month through them.
 */
package com.bellelio.ramadan.calendar.alldatamodel.MonthPrayerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-bound date of a day entry, in both calendars.
 */
public class Date {

    @SerializedName("gregorian")
    @Expose
    private Gregorian gregorian;
    @SerializedName("hijri")
    @Expose
    private Hijri hijri;

    public Gregorian getGregorian() {
        return gregorian;
    }

    public Hijri getHijri() {
        return hijri;
    }
}
