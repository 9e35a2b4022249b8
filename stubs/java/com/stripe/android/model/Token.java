/*
 * Stand-in for the Stripe Android SDK (com.stripe.android), a billing service that cannot be had
 * here: only the members FrgStripePayment uses. It answers unpaid unless a test sets Stripe.paid.
 */
package com.stripe.android.model;

public class Token {

    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
