/*
 * Maps one sale-in entry of achieved quantity, achieved value and date, all kept as strings from
 * the keys Achievement_qty, Achievement_value and date.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

public class Sale_in {

    @SerializedName("Achievement_qty")
    private String Achievement_qty;

    @SerializedName("Achievement_value")
    private String Achievement_value;

    @SerializedName("date")
    private String date;

    public String getAchievement_qty() {
        return Achievement_qty;
    }

    public String getAchievement_value() {
        return Achievement_value;
    }

    public String getDate() {
        return date;
    }
}
