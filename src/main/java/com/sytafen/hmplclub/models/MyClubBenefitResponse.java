/*
 * Holds the club benefit list that Gson parses from the benefit array, turning each element into a
 * Benefit whose string fields come from the tcbm_-prefixed keys. Callers read the list through
 * getBenefitList and each entry through its getters.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyClubBenefitResponse {

    /**
     * Stays null if the response has no benefit key, so callers must check it before iterating.
     */
    @SerializedName("benefit")
    private List<Benefit> benefitList;

    public List<Benefit> getBenefitList() {
        return benefitList;
    }

    public class Benefit {

        @SerializedName("tcbm_desc")
        private String description;

        @SerializedName("tcbm_end_date")
        private String endDate;

        @SerializedName("tcbm_id")
        private String benefitId;

        @SerializedName("tcbm_image")
        private String image;

        /**
         * The start and end dates are kept as the raw strings from the response, and no date
         * parsing happens here.
         */
        @SerializedName("tcbm_start_date")
        private String startDate;

        @SerializedName("tcbm_title")
        private String title;

        public String getBenefitId() {
            return benefitId;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getDescription() {
            return description;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
