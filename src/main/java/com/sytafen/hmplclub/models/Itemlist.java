/*
 * Gson model for one FAQ answer item, made up of the "fam_answer" text and a "fam_file" string.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

public class Itemlist {

    @SerializedName("fam_answer")
    private String fam_answer;

    @SerializedName("fam_file")
    private String fam_file;

    public String getFam_file() {
        return fam_file;
    }

    public String getFam_answer() {
        return fam_answer;
    }
}
