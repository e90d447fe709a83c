package com.sytafen.hmplclub.models;

/**
 * One entry of the navigation drawer: its id, the name shown and the name of its drawable.
 */
public class DashboardItem {

    private final String id;
    private final String name;
    private final String image;

    public DashboardItem(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
