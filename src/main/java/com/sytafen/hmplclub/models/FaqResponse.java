/*
 * Gson model that wraps the "faq" array and a "success" flag. The flag stays false when the key is
 * missing.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FaqResponse {

    @SerializedName("faq")
    private List<Faq> faq;

    @SerializedName("success")
    private boolean success;

    public boolean getSuccess() {
        return success;
    }

    public List<Faq> getFaq() {
        return faq;
    }
}
