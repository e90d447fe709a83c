/*
 * Gson model whose "club_list" array holds sub-category entries. Each entry carries a "tcsc_id"
 * and a "tcsc_name" string, exposed only through getters.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubSubCatResponse {

    @SerializedName("club_list")
    private List<ClubSubCategory> clubSubCategories;

    public List<ClubSubCategory> getClubSubCategories() {
        return clubSubCategories;
    }

    /**
     * This is a non-static inner class, so each instance belongs to an enclosing
     * ClubSubCatResponse.
     */
    public class ClubSubCategory {
        @SerializedName("tcsc_id")
        private String tcsc_id;

        @SerializedName("tcsc_name")
        private String tcsc_name;

        public String getTcsc_id() {
            return tcsc_id;
        }

        public String getTcsc_name() {
            return tcsc_name;
        }
    }
}
