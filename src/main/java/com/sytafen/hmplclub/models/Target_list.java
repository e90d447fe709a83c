/*
 * Maps one target-versus-achievement row: target name, sales type, date range, target, achievement
 * and achievement percentage, all kept as strings from the JSON. An in-memory isOpened flag lets
 * callers record per-row state after parsing.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

public class Target_list {

    /**
     * The field names match the JSON keys, capitals included, so each SerializedName repeats its
     * field name.
     */
    @SerializedName("AchPer")
    private String AchPer;

    @SerializedName("Achievement")
    private String Achievement;

    @SerializedName("Target")
    private String Target;

    @SerializedName("end_date")
    private String end_date;

    @SerializedName("sales_type")
    private String sales_type;

    @SerializedName("start_date")
    private String start_date;

    @SerializedName("target_name")
    private String target_name;

    @SerializedName("ttm_stype_id")
    private String ttm_stype_id;

    @SerializedName("ttm_applicable")
    private String ttm_applicable;

    /**
     * Has no SerializedName; it starts false unless the JSON carries an isOpened key.
     */
    private boolean isOpened;

    public boolean isOpened() {
        return isOpened;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }

    public String getAchPer() {
        return AchPer;
    }

    public String getAchievement() {
        return Achievement;
    }

    public String getTarget() {
        return Target;
    }

    public String getTtm_stype_id() {
        return ttm_stype_id;
    }

    public String getSales_type() {
        return sales_type;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getTarget_name() {
        return target_name;
    }

    public String getTtm_applicable() {
        return ttm_applicable;
    }
}
