/*
 * Maps one notification entry from JSON, each tn_-prefixed key onto a field of the same name,
 * exposed through plain getters with no other logic.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

public class Noti_list {

    @SerializedName("tn_category_id")
    private String tn_category_id;

    @SerializedName("tn_desc")
    private String tn_desc;

    /**
     * Holds the raw string from the response; a key missing from the JSON leaves its field null,
     * so any getter here can return null.
     */
    @SerializedName("tn_document")
    private String tn_document;

    @SerializedName("tn_id")
    private String tn_id;

    @SerializedName("tn_image")
    private String tn_image;

    @SerializedName("tn_title")
    private String tn_title;

    public String getTn_document() {
        return tn_document;
    }

    public String getTn_image() {
        return tn_image;
    }

    public String getTn_desc() {
        return tn_desc;
    }

    public String getTn_title() {
        return tn_title;
    }

    public String getTn_category_id() {
        return tn_category_id;
    }

    public String getTn_id() {
        return tn_id;
    }
}
