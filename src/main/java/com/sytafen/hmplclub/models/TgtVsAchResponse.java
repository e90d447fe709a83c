/*
 * Holds the rows of the target_list array as Target_list objects; it is null if the key is absent.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TgtVsAchResponse {

    @SerializedName("target_list")
    private List<Target_list> target_list;

    public List<Target_list> getTarget_list() {
        return target_list;
    }
}
