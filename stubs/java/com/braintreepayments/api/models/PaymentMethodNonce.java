/*
 * Stand-in for the Braintree Android SDK (com.braintreepayments.api), a billing service that
 * cannot be had here: only the members the app uses, answering unpaid.
 */
package com.braintreepayments.api.models;

public abstract class PaymentMethodNonce {

    public abstract String getNonce();
}
