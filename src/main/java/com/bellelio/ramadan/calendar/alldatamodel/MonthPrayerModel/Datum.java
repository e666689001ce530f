package com.bellelio.ramadan.calendar.alldatamodel.MonthPrayerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-bound day entry, shared by the timings, monthly and Hijri calendar answers.
 */
public class Datum {

    @SerializedName("timings")
    @Expose
    private Timings timings;
    @SerializedName("date")
    @Expose
    private Date date;

    public Timings getTimings() {
        return timings;
    }

    public Date getDate() {
        return date;
    }
}
