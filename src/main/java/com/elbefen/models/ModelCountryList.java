/*
 * Country list reply parsed by Gson: "data" becomes a list of Datum holding only each entry's
 * "name", and "message" is kept beside it. Absent keys stay null.
 */
package com.elbefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelCountryList {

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

        @SerializedName("name")
        @Expose
        private String name;

        public String getName() {
            return name;
        }
    }
}
