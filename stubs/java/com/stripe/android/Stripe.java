/*
 * Stand-in for the Stripe Android SDK (com.stripe.android), a billing service that cannot be had
 * here: only the members FrgStripePayment uses. It answers unpaid unless a test sets Stripe.paid.
 */
package com.stripe.android;

import android.content.Context;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

public class Stripe {

    /**
     * False: every card is refused. Only tests set it, to run a paid reload to the end.
     */
    public static boolean paid = false;

    private static int tokenCount = 0;

    public Stripe(Context context) {
    }

    /**
     * Answers at once. Paid: a card number of 12 to 19 digits gets the token "tok_" + its last 4
     * digits + "_" + a count; any other number is refused as invalid.
     */
    public void createToken(Card card, TokenCallback callback) {
        if (!paid) {
            callback.onError(new Exception("Card payment refused: no payment service in this build."));
            return;
        }
        String number = card.getNumber();
        if (number == null || !number.matches("[0-9]{12,19}")) {
            callback.onError(new Exception("Your card number is invalid."));
            return;
        }
        tokenCount++;
        callback.onSuccess(new Token("tok_" + number.substring(number.length() - 4) + "_" + tokenCount));
    }
}
