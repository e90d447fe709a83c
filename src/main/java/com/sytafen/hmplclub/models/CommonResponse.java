package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of SubmitQuery and UpdateDeviceToken. success is false when the key is missing.
 */
public class CommonResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }
}
