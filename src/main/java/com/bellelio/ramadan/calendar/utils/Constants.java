/*
 * Stores and reads the app's settings in the private SharedPreferences file RamadanCalendarPrefs,
 * through static getter and setter pairs each tied to one key constant. Every call opens the file
 * by name through prefs, so callers pass only a Context and this class keeps no state of its own.
 * Strings hold location, coordinates, fiqa id, the locate flag and prayer times. Booleans hold
 * connectivity and the per-prayer toggles.
 */
package com.bellelio.ramadan.calendar.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved state: each value under its own key in one SharedPreferences file.
 */
public class Constants {

    /**
     * Changing this name or any key below points reads at a new, empty entry, so values saved
     * earlier would read back as their defaults.
     */
    private static final String PREFS_NAME = "RamadanCalendarPrefs";
    private static final String CRNT_CITY = "crnt_city";
    private static final String CRNT_COUNTRY = "crnt_country";
    private static final String CRNT_ADDR = "crnt_addr";
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String FIQA_ID = "fiqa_id";
    private static final String LOCATE_FLAG = "locate_flag";
    private static final String FAJR_TIME = "fajr_time";
    private static final String ZUHR_TIME = "zuhr_time";
    private static final String ASAR_TIME = "asar_time";
    private static final String MAGHRIB_TIME = "maghrib_time";
    private static final String ISHA_TIME = "isha_time";
    private static final String INTERVAL = "interval";
    private static final String CONNECTIVITY_STATUS = "connectivity_status";
    private static final String FAJR_TOGGLE = "fajr_toggle";
    private static final String ZUHR_TOGGLE = "zuhr_toggle";
    private static final String ASAR_TOGGLE = "asar_toggle";
    private static final String MAGHRIB_TOGGLE = "maghrib_toggle";
    private static final String ISHA_TOGGLE = "isha_toggle";

    /**
     * getSharedPreferences returns the same object for the same name within a process, so repeated
     * calls here are cheap after the first.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String get_crnt_city(Context context) {
        // A missing key reads as an empty string. The same holds for every string getter here
        // except the fiqa id and the locate flag.
        return prefs(context).getString(CRNT_CITY, "");
    }

    public static void set_crnt_city(Context context, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a set sees the new value. Passing null removes the key.
        prefs(context).edit().putString(CRNT_CITY, value).apply();
    }

    public static String get_crnt_country(Context context) {
        return prefs(context).getString(CRNT_COUNTRY, "");
    }

    public static void set_crnt_country(Context context, String value) {
        prefs(context).edit().putString(CRNT_COUNTRY, value).apply();
    }

    public static String get_crnt_Addr(Context context) {
        return prefs(context).getString(CRNT_ADDR, "");
    }

    public static void set_crnt_Addr(Context context, String value) {
        prefs(context).edit().putString(CRNT_ADDR, value).apply();
    }

    public static String get_LAT(Context context) {
        // Coordinates are kept as text, so a caller has to parse them; an empty string means none
        // was saved.
        return prefs(context).getString(LAT, "");
    }

    public static void set_LAT(Context context, String value) {
        prefs(context).edit().putString(LAT, value).apply();
    }

    public static String get_LNG(Context context) {
        return prefs(context).getString(LNG, "");
    }

    public static void set_LNG(Context context, String value) {
        prefs(context).edit().putString(LNG, value).apply();
    }

    public static String get_fiqa_ID(Context context) {
        // Unlike the other strings, a missing fiqa id reads as "0", so callers get a number-like
        // value even before any set.
        return prefs(context).getString(FIQA_ID, "0");
    }

    public static void set_fiqa_ID(Context context, String value) {
        prefs(context).edit().putString(FIQA_ID, value).apply();
    }

    public static String get_locate_FLAG(Context context) {
        // Reads "1stLaunch" both before any set and after a set of that same string.
        return prefs(context).getString(LOCATE_FLAG, "1stLaunch");
    }

    public static void set_locate_FLAG(Context context, String value) {
        prefs(context).edit().putString(LOCATE_FLAG, value).apply();
    }

    public static String get_fajr_time(Context context) {
        // Prayer times are stored as the strings passed in; an empty string means no time has been
        // saved for that prayer.
        return prefs(context).getString(FAJR_TIME, "");
    }

    public static void set_fajr_time(Context context, String value) {
        prefs(context).edit().putString(FAJR_TIME, value).apply();
    }

    public static String get_zuhr_time(Context context) {
        return prefs(context).getString(ZUHR_TIME, "");
    }

    public static void set_zuhr_time(Context context, String value) {
        prefs(context).edit().putString(ZUHR_TIME, value).apply();
    }

    public static String get_asar_time(Context context) {
        return prefs(context).getString(ASAR_TIME, "");
    }

    public static void set_asar_time(Context context, String value) {
        prefs(context).edit().putString(ASAR_TIME, value).apply();
    }

    public static String get_maghrib_time(Context context) {
        return prefs(context).getString(MAGHRIB_TIME, "");
    }

    public static void set_maghrib_time(Context context, String value) {
        prefs(context).edit().putString(MAGHRIB_TIME, value).apply();
    }

    public static String get_isha_time(Context context) {
        return prefs(context).getString(ISHA_TIME, "");
    }

    public static void set_isha_time(Context context, String value) {
        prefs(context).edit().putString(ISHA_TIME, value).apply();
    }

    public static void set_interval(Context context, String value) {
        prefs(context).edit().putString(INTERVAL, value).apply();
    }

    public static boolean get_connectivity_status(Context context) {
        // Missing boolean keys read as false, so connectivity and every prayer toggle start off
        // until a setter stores true.
        return prefs(context).getBoolean(CONNECTIVITY_STATUS, false);
    }

    public static void set_connectivity_status(Context context, boolean value) {
        // A value saved with putBoolean must be read with getBoolean; reading the same key as a
        // string would throw ClassCastException.
        prefs(context).edit().putBoolean(CONNECTIVITY_STATUS, value).apply();
    }

    public static boolean get_fajr_toggle(Context context) {
        // Each prayer has its own toggle key, so changing one leaves the others as they are.
        return prefs(context).getBoolean(FAJR_TOGGLE, false);
    }

    public static void set_fajr_toggle(Context context, boolean value) {
        prefs(context).edit().putBoolean(FAJR_TOGGLE, value).apply();
    }

    public static boolean get_zuhr_toggle(Context context) {
        return prefs(context).getBoolean(ZUHR_TOGGLE, false);
    }

    public static void set_zuhr_toggle(Context context, boolean value) {
        prefs(context).edit().putBoolean(ZUHR_TOGGLE, value).apply();
    }

    public static boolean get_asar_toggle(Context context) {
        return prefs(context).getBoolean(ASAR_TOGGLE, false);
    }

    public static void set_asar_toggle(Context context, boolean value) {
        prefs(context).edit().putBoolean(ASAR_TOGGLE, value).apply();
    }

    public static boolean get_maghrib_toggle(Context context) {
        return prefs(context).getBoolean(MAGHRIB_TOGGLE, false);
    }

    public static void set_maghrib_toggle(Context context, boolean value) {
        prefs(context).edit().putBoolean(MAGHRIB_TOGGLE, value).apply();
    }

    public static boolean get_isha_toggle(Context context) {
        return prefs(context).getBoolean(ISHA_TOGGLE, false);
    }

    public static void set_isha_toggle(Context context, boolean value) {
        prefs(context).edit().putBoolean(ISHA_TOGGLE, value).apply();
    }
}
