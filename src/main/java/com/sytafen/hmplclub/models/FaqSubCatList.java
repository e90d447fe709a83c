/*
 * Gson model that reads the "sub_cat_list" array into FaqSubCat entries. The getter returns null
 * when the key is absent.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FaqSubCatList {

    @SerializedName("sub_cat_list")
    private List<FaqSubCat> FaqSubCat;

    public List<com.sytafen.hmplclub.models.FaqSubCat> getFaqSubCat() {
        return FaqSubCat;
    }
}
