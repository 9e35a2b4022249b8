/*
 * Gson reply listing landline numbers: each Datum holds one "number" string, next to a top-level
 * "message". A key absent from the JSON yields null.
 */
package com.elbefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelLandLineNumList {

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

        @SerializedName("number")
        @Expose
        private String number;

        public String getNumber() {
            return number;
        }
    }
}
