/*
 * Gson model for one FAQ sub-category, reading its id from "fscm_id" and its name from
 * "fscm_subcat_name".
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

public class FaqSubCat {

    @SerializedName("fscm_subcat_name")
    private String fscm_subcat_name;

    @SerializedName("fscm_id")
    private String fscm_id;

    public String getFscm_subcat_name() {
        return fscm_subcat_name;
    }

    public String getFscm_id() {
        return fscm_id;
    }
}
