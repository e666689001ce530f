/*
 * Holds one entry of a Gson-parsed list: Gson fills the four fields from the JSON keys named in
 * @SerializedName, and @Expose marks each one for a Gson built to require it. The accessors only
 * pass values through. A key missing from the JSON leaves its field null, including number, which
 * is a boxed Integer.
 */
package com.bellelio.ramadan.calendar.alldatamodel.AsmaulHusnaModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("transliteration")
    @Expose
    private String transliteration;
    @SerializedName("number")
    @Expose
    private Integer number;
    @SerializedName("en")
    @Expose
    private En en;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTransliteration() {
        return transliteration;
    }

    public void setTransliteration(String transliteration) {
        this.transliteration = transliteration;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public En getEn() {
        return en;
    }

    public void setEn(En en) {
        this.en = en;
    }
}
