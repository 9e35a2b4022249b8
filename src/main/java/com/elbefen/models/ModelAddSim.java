package com.elbefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelAddSim {

    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("message")
    @Expose
    private String message;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class Data {

        /**
         * Digits only; the screens turn it into an Int before comparing it with the typed code.
         */
        @SerializedName("activation_code")
        @Expose
        private String activationCode;

        public String getActivationCode() {
            return activationCode;
        }
    }
}
