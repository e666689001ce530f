package com.bellelio.ramadan.calendar.alldatamodel.AsmaulHusnaModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson-bound answer of the names of Allah: the 99 names in order.
 */
public class AsmaulHusnaMainModel {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
