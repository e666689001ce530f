package com.bellelio.ramadan.calendar.alldatamodel.AsmaulHusnaModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-bound English part of a name: its meaning.
 */
public class En {

    @SerializedName("meaning")
    @Expose
    private String meaning;

    public String getMeaning() {
        return meaning;
    }
}
