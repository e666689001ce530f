package com.bellelio.ramadan.calendar.alldatamodel.CalenderModel;

import com.bellelio.ramadan.calendar.alldatamodel.MonthPrayerModel.MonthPrayerMainModel;

/**
 * Gson-bound answer of v1/hijriCalendar: one day entry a day of the Hijri month, in the same shape
 * as the monthly timetable's answer.
 */
public class UniversalModelCO extends MonthPrayerMainModel {
}
