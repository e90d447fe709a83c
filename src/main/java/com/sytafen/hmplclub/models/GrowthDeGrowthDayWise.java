/*
 * Gson model holding separate "sale_in" and "sale_out" arrays, along with a minimum and a maximum
 * string for each side. The getters return exactly what was parsed, with no derived values.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GrowthDeGrowthDayWise {

    @SerializedName("sale_in")
    private List<Sale_in> sale_in;

    @SerializedName("sale_out")
    private List<Sale_out> sale_out;

    /**
     * All four bounds arrive as strings and must be parsed before numeric use. A missing key
     * leaves null.
     */
    @SerializedName("sale_out_min")
    private String sale_out_min;

    @SerializedName("sale_out_max")
    private String sale_out_max;

    @SerializedName("sale_in_min")
    private String sale_in_min;

    @SerializedName("sale_in_max")
    private String sale_in_max;

    public String getSale_out_min() {
        return sale_out_min;
    }

    public String getSale_out_max() {
        return sale_out_max;
    }

    public String getSale_in_min() {
        return sale_in_min;
    }

    public String getSale_in_max() {
        return sale_in_max;
    }

    public List<Sale_out> getSale_out() {
        return sale_out;
    }

    public List<Sale_in> getSale_in() {
        return sale_in;
    }
}
