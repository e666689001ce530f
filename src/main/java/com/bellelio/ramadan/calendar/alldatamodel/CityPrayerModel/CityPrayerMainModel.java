package com.bellelio.ramadan.calendar.alldatamodel.CityPrayerModel;

import com.bellelio.ramadan.calendar.alldatamodel.MonthPrayerModel.Datum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-bound answer of v1/timingsByCity: today as one day entry.
 */
public class CityPrayerMainModel {

    @SerializedName("data")
    @Expose
    private Datum data;

    public Datum getData() {
        return data;
    }
}
