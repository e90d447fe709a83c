/*
 * Parses a sale-in and a sale-out summary, each a single SaleInOut object rather than a list
 * despite the getter names, plus a success flag. Each SaleInOut holds target, achievement and
 * percentage as strings.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

public class SaleInOutResponse {

    @SerializedName("sale_in")
    private SaleInOut saleInList;

    @SerializedName("sale_out")
    private SaleInOut saleOutList;

    @SerializedName("success")
    private boolean success;

    public SaleInOut getSaleInList() {
        return saleInList;
    }

    public SaleInOut getSaleOutList() {
        return saleOutList;
    }

    public boolean isSuccess() {
        return success;
    }

    public class SaleInOut {

        /**
         * The JSON keys here mix capitalised names (Achievement, AchPer, Target) with ttm_ ones,
         * and each SerializedName must match its key exactly, case included.
         */
        @SerializedName("Achievement")
        private String achievement;

        /**
         * The percentage arrives ready-made under AchPer and is not derived from target and
         * achievement here.
         */
        @SerializedName("AchPer")
        private String percentage;

        @SerializedName("ttm_stype_id")
        private String stypeId;

        @SerializedName("Target")
        private String target;

        @SerializedName("ttm_applicable")
        private String ttmApplicable;

        public String getTtmApplicable() {
            return ttmApplicable;
        }

        public String getStypeId() {
            return stypeId;
        }

        public String getTarget() {
            return target;
        }

        public String getAchievement() {
            return achievement;
        }

        public String getPercentage() {
            return percentage;
        }
    }

}
