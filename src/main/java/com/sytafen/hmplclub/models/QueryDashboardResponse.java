/*
 * Holds the department list from the dept_list array, each element parsed as Dept_list; it is null
 * if the key is missing.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryDashboardResponse {

    @SerializedName("dept_list")
    private List<Dept_list> dept_list;

    public List<Dept_list> getDept_list() {
        return dept_list;
    }
}
