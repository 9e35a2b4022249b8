/*
 * Stand-in for the Stripe Android SDK (com.stripe.android), a billing service that cannot be had
 * here: only the members FrgStripePayment uses. It answers unpaid unless a test sets Stripe.paid.
 */
package com.stripe.android.model;

public class Card {

    private final String number;

    /**
     * Only the number is kept: the stand-in checks nothing else.
     */
    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
