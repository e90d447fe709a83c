/*
 * Gson wrapper that reads a JSON object's "benefit" array into a list of BenefitItem. The list is
 * null when the key is absent.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Benifits {

    @SerializedName("benefit")
    private ArrayList<BenefitItem>benefit;

    public void setBenefit(ArrayList<BenefitItem> benefit){
        this.benefit = benefit;
    }

    public ArrayList<BenefitItem> getBenefit(){
        return benefit;
    }

    /**
     * Embeds the list's own toString, so each BenefitItem's fields appear inside the output.
     */
    @Override
    public String toString(){
        return
                "Benifits{" +
                        "benefit = '" + benefit + '\'' +
                        "}";
    }
}
