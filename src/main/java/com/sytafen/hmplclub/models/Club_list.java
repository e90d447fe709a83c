/*
 * Gson model for one club category, with an id, a name and an integer "have_sub" value.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

public class Club_list {

    @SerializedName("tcc_id")
    private String tcc_id;

    @SerializedName("tcc_name")
    private String tcc_name;

    /**
     * Because this is a primitive int, a missing key leaves 0 rather than null.
     */
    @SerializedName("have_sub")
    private int have_sub;

    public int getHave_sub() {
        return have_sub;
    }

    public String getTcc_name() {
        return tcc_name;
    }

    public String getTcc_id() {
        return tcc_id;
    }
}
