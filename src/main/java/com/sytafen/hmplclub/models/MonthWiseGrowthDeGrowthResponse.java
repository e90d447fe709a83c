/*
 * Gson model holding four arrays: the current and previous "sale_in" and "sale_out" series. Every
 * entry is a date string paired with Achievement_value and Achievement_qty strings. Each getter
 * returns its list as parsed, or null when its key is absent.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MonthWiseGrowthDeGrowthResponse {

    /**
     * The capitalised Java names have no effect on parsing, because each annotation value names
     * the JSON key.
     */
    @SerializedName("sale_in")
    private List<MonthWiseGrowthDeGrowth> SaleInMonthWise;

    @SerializedName("sale_out")
    private List<MonthWiseGrowthDeGrowth> SaleOutMonthWise;

    @SerializedName("prev_sale_in")
    private List<MonthWiseGrowthDeGrowth> previousSaleIn;

    @SerializedName("prev_sale_out")
    private List<MonthWiseGrowthDeGrowth> previousSaleOut;

    public List<MonthWiseGrowthDeGrowth> getSaleInMonthWise() {
        return SaleInMonthWise;
    }

    public List<MonthWiseGrowthDeGrowth> getSaleOutMonthWise() {
        return SaleOutMonthWise;
    }

    public List<MonthWiseGrowthDeGrowth> getPreviousSaleIn() {
        return previousSaleIn;
    }

    public List<MonthWiseGrowthDeGrowth> getPreviousSaleOut() {
        return previousSaleOut;
    }

    /**
     * A non-static inner class shared by all four lists, so current and previous entries have the
     * same shape.
     */
    public class MonthWiseGrowthDeGrowth {
        @SerializedName("date")
        private String date;

        @SerializedName("Achievement_value")
        private String Achievement_value;

        /**
         * Quantity and value are both strings and must be parsed before any arithmetic.
         */
        @SerializedName("Achievement_qty")
        private String Achievement_qty;

        public String getDate() {
            return date;
        }

        public String getAchievement_value() {
            return Achievement_value;
        }

        public String getAchievement_qty() {
            return Achievement_qty;
        }
    }
}
