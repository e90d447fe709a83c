/*
 * Gson model for one club benefit record. It maps seven JSON keys with capitalised prefixes onto
 * string fields through @SerializedName, and each field has a plain getter and setter. A key that
 * is absent from the JSON leaves its field null. toString prints all seven values under lower-case
 * labels for logging.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

public class BenefitItem {

    /**
     * The JSON key differs in case from the Java field name, and only the annotation value
     * controls parsing. Renaming the field is harmless, but editing the annotation string changes
     * which key is read.
     */
    @SerializedName("Club_benefit_sub_id")
    private String clubBenefitSubId;

    @SerializedName("Club_benefit_club_name")
    private String clubBenefitClubName;

    @SerializedName("Club_benefit_id")
    private String clubBenefitId;

    @SerializedName("Club_benefit_title")
    private String clubBenefitTitle;

    @SerializedName("Club_benefit_sub_name")
    private String clubBenefitSubName;

    @SerializedName("Club_benefit_description")
    private String clubBenefitDescription;

    /**
     * Kept as a raw string exactly as it appears in the JSON.
     */
    @SerializedName("Club_benefit_image")
    private String clubBenefitImage;

    public void setClubBenefitSubId(String clubBenefitSubId) {
        this.clubBenefitSubId = clubBenefitSubId;
    }

    public String getClubBenefitSubId() {
        return clubBenefitSubId;
    }

    public void setClubBenefitClubName(String clubBenefitClubName) {
        this.clubBenefitClubName = clubBenefitClubName;
    }

    public String getClubBenefitClubName() {
        return clubBenefitClubName;
    }

    public void setClubBenefitId(String clubBenefitId) {
        this.clubBenefitId = clubBenefitId;
    }

    public String getClubBenefitId() {
        return clubBenefitId;
    }

    public void setClubBenefitTitle(String clubBenefitTitle) {
        this.clubBenefitTitle = clubBenefitTitle;
    }

    public String getClubBenefitTitle() {
        return clubBenefitTitle;
    }

    public void setClubBenefitSubName(String clubBenefitSubName) {
        this.clubBenefitSubName = clubBenefitSubName;
    }

    public String getClubBenefitSubName() {
        return clubBenefitSubName;
    }

    public void setClubBenefitDescription(String clubBenefitDescription) {
        this.clubBenefitDescription = clubBenefitDescription;
    }

    public String getClubBenefitDescription() {
        return clubBenefitDescription;
    }

    public void setClubBenefitImage(String clubBenefitImage) {
        this.clubBenefitImage = clubBenefitImage;
    }

    public String getClubBenefitImage() {
        return clubBenefitImage;
    }

    /**
     * The labels are lower-cased forms of the JSON keys, so they won't match the payload text
     * exactly. A null field prints as the word null.
     */
    @Override
    public String toString() {
        return
                "BenefitItem{" +
                        "club_benefit_sub_id = '" + clubBenefitSubId + '\'' +
                        ",club_benefit_club_name = '" + clubBenefitClubName + '\'' +
                        ",club_benefit_id = '" + clubBenefitId + '\'' +
                        ",club_benefit_title = '" + clubBenefitTitle + '\'' +
                        ",club_benefit_sub_name = '" + clubBenefitSubName + '\'' +
                        ",club_benefit_description = '" + clubBenefitDescription + '\'' +
                        ",club_benefit_image = '" + clubBenefitImage + '\'' +
                        "}";
    }
}
