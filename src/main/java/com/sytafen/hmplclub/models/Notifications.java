/*
 * Groups notification entries under one category name; Gson fills the list from noti_list and the
 * name from category_name.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Notifications {

    @SerializedName("noti_list")
    private List<Noti_list> noti_list;

    @SerializedName("category_name")
    private String category_name;

    public List<Noti_list> getNoti_list() {
        return noti_list;
    }

    public String getCategory_name() {
        return category_name;
    }
}
