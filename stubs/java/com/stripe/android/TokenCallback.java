/*
 * Stand-in for the Stripe Android SDK (com.stripe.android), a billing service that cannot be had
 * here: only the members FrgStripePayment uses. It answers unpaid unless a test sets Stripe.paid.
 */
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {

    void onError(Exception error);

    void onSuccess(Token token);
}
