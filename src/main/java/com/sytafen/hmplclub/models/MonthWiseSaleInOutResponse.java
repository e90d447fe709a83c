/*
 * Gson model for a single monthly summary. It holds a success flag plus one "sale_in" object and
 * one "sale_out" object rather than arrays. Each object carries Target, Achievement, AchPer,
 * ttm_applicable and ttm_stype_id as strings. The nested classes are static and their fields are
 * public, so callers can read values directly without getters.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

public class MonthWiseSaleInOutResponse {

    @SerializedName("success")
    private boolean success;

    /**
     * The field is public and also has a getter, and both give the same object reference.
     */
    @SerializedName("sale_in")
    public  Sale_in sale_in;

    @SerializedName("sale_out")
    public Sale_out sale_out;

    public Sale_out getSale_out() {
        return sale_out;
    }

    public Sale_in getSale_in() {
        return sale_in;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Static nested, so it is built without an enclosing instance, unlike the inner classes in the
     * other models. Its fields match Sale_out one for one, but the two remain distinct types.
     */
    public static class Sale_in {
        @SerializedName("Target")
        public String Target;

        @SerializedName("ttm_applicable")
        public String ttm_applicable;

        @SerializedName("ttm_stype_id")
        public String ttm_stype_id;

        @SerializedName("Achievement")
        public String Achievement;

        /**
         * The percentage arrives as text and has to be parsed before any numeric use.
         */
        @SerializedName("AchPer")
        public String AchPer;
    }

    public static class Sale_out {
        @SerializedName("Target")
        public String Target;

        @SerializedName("ttm_applicable")
        public String ttm_applicable;

        @SerializedName("ttm_stype_id")
        public String ttm_stype_id;

        @SerializedName("Achievement")
        public String Achievement;

        @SerializedName("AchPer")
        public String AchPer;
    }
}
