/*
 * Gson reply that holds a list of data packages and a message. Each Datum keeps the package's
 * price, name, data, duration and code as strings exactly as sent, so any number formatting or
 * arithmetic belongs to the caller. Keys missing from the JSON leave the matching fields null.
 */
package com.elbefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelGPRSPackages {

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

        @SerializedName("price")
        @Expose
        private String price;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * This "data" is a string inside each entry; it is not the outer "data" array that holds
         * the entries.
         */
        @SerializedName("data")
        @Expose
        private String data;
        @SerializedName("duration")
        @Expose
        private String duration;
        @SerializedName("code")
        @Expose
        private String code;

        public String getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public String getData() {
            return data;
        }

        public String getDuration() {
            return duration;
        }

        public String getCode() {
            return code;
        }
    }
}
