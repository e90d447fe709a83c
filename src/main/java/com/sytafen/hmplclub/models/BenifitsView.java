/*
 * Serializable view-state holder that pairs a sub-title and sub id with a list of title strings, a
 * list of GridArray images and two visibility flags. It has no Gson annotations, so its values
 * come only through the setters. Java serialization of an instance also requires the contents of
 * both lists to be serializable.
 */
package com.sytafen.hmplclub.models;

import java.io.Serializable;
import java.util.ArrayList;

public class BenifitsView implements Serializable {
    private  String subTitle,subid;
    private ArrayList<String> titlelist;

    /**
     * Stays false until setIsvisible is called.
     */
    private boolean isvisible;

    public boolean Isvisible() {
        return isvisible;
    }

    public void setIsvisible(boolean isvisible) {
        this.isvisible = isvisible;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public ArrayList<String> getTitlelist() {
        return titlelist;
    }

    public void setTitlelist(ArrayList<String> titlelist) {
        this.titlelist = titlelist;
    }

    public boolean isImageVisible() {
        return isImageVisible;
    }

    public void setImageVisible(boolean imageVisible) {
        isImageVisible = imageVisible;
    }

    /**
     * Like the other flag, it defaults to false. Declaring it after its accessors has no effect in
     * Java.
     */
    private boolean isImageVisible;

    public ArrayList<GridArray> getIamges() {
        return iamges;
    }

    public void setIamges(ArrayList<GridArray> iamges) {
        this.iamges = iamges;
    }

    private ArrayList<GridArray> iamges;


}
