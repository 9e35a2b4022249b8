/*
 * Gson reply in which "data" wraps a single "client_token" string. A missing data object leaves
 * getData null.
 */
package com.elbefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelGetToken {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("client_token")
        @Expose
        private String clientToken;

        public String getClientToken() {
            return clientToken;
        }
    }
}
