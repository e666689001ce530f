/*
 * Declares the HTTP endpoints used to fetch prayer times and related data. Retrofit generates the
 * implementation, and each method returns an unexecuted Call that the caller runs to get the
 * parsed model.
 */
package com.bellelio.ramadan.calendar.utils;

import com.bellelio.ramadan.calendar.alldatamodel.AsmaulHusnaModel.AsmaulHusnaMainModel;
import com.bellelio.ramadan.calendar.alldatamodel.CalenderModel.UniversalModelCO;
import com.bellelio.ramadan.calendar.alldatamodel.CityPrayerModel.CityPrayerMainModel;
import com.bellelio.ramadan.calendar.alldatamodel.MonthPrayerModel.MonthPrayerMainModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit interface for the Aladhan prayer-time service; the relative paths below resolve against
 * BaseUrl, which the system property "prayer.service.url" can point elsewhere.
 */
public interface RestDbApi {
    /**
     * The value is read once when the interface is initialised, so changing the property later has
     * no effect.
     */
    String BaseUrl=System.getProperty("prayer.service.url", "http://api.aladhan.com/");

    /**
     * Every parameter is a string, and Retrofit omits any query parameter whose value is null.
     */
    @GET("v1/hijriCalendar?")
    Call<UniversalModelCO> calendarData(
            @Query("latitude") String latitude,
            @Query("longitude") String longitude,
            @Query("method") String method,
            @Query("month") String month,
            @Query("year") String year,
            @Query("school") String school
    );


    /**
     * The whole address comes from the argument: a relative value resolves against the Retrofit
     * base URL, and an absolute one is used as is.
     */
    @GET
    Call<AsmaulHusnaMainModel> asmaulHusnaData(
            @Url String today
    );


    @GET("v1/timingsByCity?")
    Call<CityPrayerMainModel> prayTimes(
            @Query("city") String city,
            @Query("country") String country,
            @Query("method") String method,
            @Query("school") String school
    );


    /**
     * Uses the same city lookup as prayTimes, but covers the given month and year.
     */
    @GET("v1/calendarByCity?")
    Call<MonthPrayerMainModel> prayTimesByMonths(
            @Query("city") String city,
            @Query("country") String country,
            @Query("method") String method,
            @Query("month") String month,
            @Query("year") String year,
            @Query("school") String school
    );


}
