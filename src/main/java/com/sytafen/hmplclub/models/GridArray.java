package com.sytafen.hmplclub.models;

import java.io.Serializable;

/**
 * One club benefit shown in a grid. Serializable, since ArrayLists of it travel in Intent extras.
 */
public class GridArray implements Serializable {

    private String title;
    private String desc;
    private String imagename;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }
}
