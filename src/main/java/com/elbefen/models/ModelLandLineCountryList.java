/*
 * Landline country list reply: Gson maps "data" to Datum entries that each carry a "country"
 * string, and "message" to text. Missing keys leave nulls.
 */
package com.elbefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelLandLineCountryList {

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

        @SerializedName("country")
        @Expose
        private String country;

        public String getCountry() {
            return country;
        }
    }
}
