/*
 * Stand-in for the Braintree Android SDK (com.braintreepayments.api), a billing service that
 * cannot be had here: only the members the app uses, answering unpaid.
 */
package com.braintreepayments.api.models;

public class PayPalRequest {

    /**
     * The stand-in charges nothing, so the amount is not kept.
     */
    public PayPalRequest(String amount) {
    }
}
