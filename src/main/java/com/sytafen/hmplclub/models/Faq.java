/*
 * Gson model for one FAQ entry, holding a question string and an "itemlist" array of Itemlist
 * answers.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Faq {

    @SerializedName("itemlist")
    private List<Itemlist> itemlist;

    @SerializedName("question")
    private String question;

    public List<Itemlist> getItemlist() {
        return itemlist;
    }

    public String getQuestion() {
        return question;
    }
}
