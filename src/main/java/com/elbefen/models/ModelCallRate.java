/*
 * Holds a JSON response from Gson: a message string plus a nested Data object with call, SMS, data
 * and other prices. Each field is bound to its JSON key by @SerializedName. Nested Data is reached
 * through getData. Most prices are strings, but callReceivedPriceTo and extra are Integer, so the
 * JSON for those two keys must be numbers.
 */
package com.elbefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelCallRate {


    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("message")
    @Expose
    private String message;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Non-static inner class, so an instance is tied to an enclosing ModelCallRate.
     */
    public class Data {

        @SerializedName("call_price")
        @Expose
        private String callPrice;
        /**
         * The from and to bounds use different types: from is String, to is Integer. Code
         * comparing them must convert one side first.
         */
        @SerializedName("call_received_price_from")
        @Expose
        private String callReceivedPriceFrom;
        /**
         * Boxed Integer, so an absent or null key yields null rather than 0; unboxing it without a
         * check throws NullPointerException.
         */
        @SerializedName("call_received_price_to")
        @Expose
        private Integer callReceivedPriceTo;
        @SerializedName("sms_price")
        @Expose
        private String smsPrice;
        @SerializedName("gprs_price")
        @Expose
        private String gprsPrice;
        @SerializedName("xxsim_price")
        @Expose
        private String xxsimPrice;
        @SerializedName("xxsim_sms_price")
        @Expose
        private String xxsimSmsPrice;
        /**
         * Same null rule as callReceivedPriceTo: a missing extra key leaves this null.
         */
        @SerializedName("extra")
        @Expose
        private Integer extra;

        public String getCallPrice() {
            return callPrice;
        }

        public void setCallPrice(String callPrice) {
            this.callPrice = callPrice;
        }

        public String getCallReceivedPriceFrom() {
            return callReceivedPriceFrom;
        }

        public void setCallReceivedPriceFrom(String callReceivedPriceFrom) {
            this.callReceivedPriceFrom = callReceivedPriceFrom;
        }

        public Integer getCallReceivedPriceTo() {
            return callReceivedPriceTo;
        }

        public void setCallReceivedPriceTo(Integer callReceivedPriceTo) {
            this.callReceivedPriceTo = callReceivedPriceTo;
        }

        public String getSmsPrice() {
            return smsPrice;
        }

        public void setSmsPrice(String smsPrice) {
            this.smsPrice = smsPrice;
        }

        public String getGprsPrice() {
            return gprsPrice;
        }

        public void setGprsPrice(String gprsPrice) {
            this.gprsPrice = gprsPrice;
        }

        public String getXxsimPrice() {
            return xxsimPrice;
        }

        public void setXxsimPrice(String xxsimPrice) {
            this.xxsimPrice = xxsimPrice;
        }

        public String getXxsimSmsPrice() {
            return xxsimSmsPrice;
        }

        public void setXxsimSmsPrice(String xxsimSmsPrice) {
            this.xxsimSmsPrice = xxsimSmsPrice;
        }

        public Integer getExtra() {
            return extra;
        }

        public void setExtra(Integer extra) {
            this.extra = extra;
        }

    }
}
