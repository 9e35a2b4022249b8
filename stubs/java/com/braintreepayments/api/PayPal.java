/*
 * Stand-in for the Braintree Android SDK (com.braintreepayments.api), a billing service that
 * cannot be had here: only the members the app uses, answering unpaid.
 */
package com.braintreepayments.api;

import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.models.PayPalRequest;

public class PayPal {

    /**
     * Unpaid: every payment is refused, reported to the activity's BraintreeErrorListener when it
     * is one. No nonce is ever created.
     */
    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        if (fragment.activity instanceof BraintreeErrorListener) {
            ((BraintreeErrorListener) fragment.activity).onError(
                    new Exception("PayPal payment refused: no payment service in this build."));
        }
    }
}
