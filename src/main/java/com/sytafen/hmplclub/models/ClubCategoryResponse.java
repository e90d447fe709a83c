/*
 * Gson model that reads the "club_list" array into Club_list entries. The getter returns null if
 * the key is absent.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubCategoryResponse {

    @SerializedName("club_list")
    private List<Club_list> club_list;

    public List<Club_list> getClub_list() {
        return club_list;
    }
}
