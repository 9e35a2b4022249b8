/*
 * Callback contract for Braintree payment flows: a created payment method nonce, fetched
 * configuration, or an error.
 */
package com.elbefen.intfc

import com.braintreepayments.api.models.Configuration
import com.braintreepayments.api.models.PaymentMethodNonce

interface SendNonceIntfc {

    fun onPaymentMethodNonceCreated(paymentMethodNonce: PaymentMethodNonce)

    /**
     * The exception may be null.
     */
    fun onError(error: Exception?)

    fun onConfigurationFetched(configuration: Configuration)
}
