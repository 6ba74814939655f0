package com.transsion.push.bean;

import lib.json.mapping.annotation.FieldAlias;

public class TrackerResponse {

    public int status;
    public String message;
    /**
     * The alias maps the incoming field named data onto config, so the JSON key stays data.
     */
    @FieldAlias(name = "data")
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
