package com.bellelio.ramadan.calendar.alldatamodel.MonthPrayerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-bound month of a date: its English name.
 */
public class Month {

    @SerializedName("en")
    @Expose
    private String en;

    public String getEn() {
        return en;
    }
}
