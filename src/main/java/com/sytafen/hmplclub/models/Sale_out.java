/*
 * Maps one sale-out entry with the same three string fields as Sale_in, read from Achievement_qty,
 * Achievement_value and date.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

public class Sale_out {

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
