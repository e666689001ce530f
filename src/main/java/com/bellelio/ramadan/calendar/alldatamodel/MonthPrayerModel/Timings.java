/*
 * Holds one day's five prayer times as strings, which the adapters print unchanged after a label.
 */
package com.bellelio.ramadan.calendar.alldatamodel.MonthPrayerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-bound prayer times of one day, each "HH:mm".
 */
public class Timings {

    /**
     * Gson matches these keys case-sensitively, so the capitalised names must stay as the service
     * spells them. An absent key leaves its field null.
     */
    @SerializedName("Fajr")
    @Expose
    private String fajr;
    @SerializedName("Dhuhr")
    @Expose
    private String dhuhr;
    @SerializedName("Asr")
    @Expose
    private String asr;
    @SerializedName("Maghrib")
    @Expose
    private String maghrib;
    @SerializedName("Isha")
    @Expose
    private String isha;

    public String getFajr() {
        return fajr;
    }

    public String getDhuhr() {
        return dhuhr;
    }

    public String getAsr() {
        return asr;
    }

    public String getMaghrib() {
        return maghrib;
    }

    public String getIsha() {
        return isha;
    }
}
