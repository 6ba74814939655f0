/*
 * Holds a status, a message and a TrackerConfig, all printed together by toString.
 */
package com.transsion.push.bean;

import com.google.gson.annotations.SerializedName;

public class TrackerResponse {

    public int status;
    public String message;
    /**
     * Through this annotation, Gson reads config from the JSON field named data.
     */
    @SerializedName("data")
    public TrackerConfig config;

    @Override
    public String toString() {
        return "TrackerResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", config=" + config +
                '}';
    }
}
