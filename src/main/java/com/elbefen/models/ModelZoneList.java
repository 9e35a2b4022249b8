/*
 * Zone list reply read by FrgZone: a non-empty "data" list fills its rows, and otherwise "message"
 * is shown. Each Datum keeps the zone's "id" and "name" as strings, and the picked id is passed
 * back as "zoneID".
 */
package com.elbefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelZoneList {

    @SerializedName("data")
    @Expose
    private ArrayList<Datum> data;
    @SerializedName("message")
    @Expose
    private String message;

    public ArrayList<Datum> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class Datum {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
