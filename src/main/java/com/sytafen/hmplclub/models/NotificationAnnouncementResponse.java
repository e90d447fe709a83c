/*
 * Wraps a success flag and a list of Notifications groups from the announcement response.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationAnnouncementResponse {

    @SerializedName("notifications")
    private List<Notifications> notifications;

    /**
     * False when the key is absent, since Gson leaves the primitive at its default.
     */
    @SerializedName("success")
    private boolean success;

    public boolean getSuccess() {
        return success;
    }

    public List<Notifications> getNotifications() {
        return notifications;
    }
}
