package com.elbefen.fragments

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veltetec.utility.Utility
import com.elbefen.R
import com.elbefen.databinding.FrgStripePaymentBinding
import com.stripe.android.Stripe
import com.stripe.android.TokenCallback
import com.stripe.android.model.Card
import com.stripe.android.model.Token

/**
 * Card entry for a reload: the card is turned into a Stripe token, and the token goes back to the
 * FrgReload given by sendReloadContext, which sends the transaction. A refusal is shown here and
 * nothing is sent.
 */
class FrgStripePayment : BaseFragment() {

    private var frgReload: FrgReload? = null
    private lateinit var binding: FrgStripePaymentBinding

    fun sendReloadContext(frgReload: FrgReload) {
        this.frgReload = frgReload
    }

    override fun getLayout() = R.layout.frg_stripe_payment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, getLayout(), container, false)
        return binding.root
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        setHeader(getString(R.string.txt_reload), 1)
        binding.frgStripePaymentTvPay.setOnClickListener { pay() }
    }

    private fun pay() {
        Utility.hideKeyBoard(activity!!, binding.root)
        val card = Card(
            binding.frgStripePaymentEtCardNumber.text.toString(),
            binding.frgStripePaymentEtExpMonth.text.toString().toIntOrNull(),
            binding.frgStripePaymentEtExpYear.text.toString().toIntOrNull(),
            binding.frgStripePaymentEtCvc.text.toString()
        )
        Stripe(activity!!).createToken(card, object : TokenCallback {
            override fun onSuccess(token: Token) {
                // Back on FrgReload, which still holds the chosen card and amount.
                activity!!.supportFragmentManager.popBackStack()
                frgReload?.generateTokenID(token.id)
            }

            override fun onError(error: Exception) {
                Utility.snackBarLong(binding.frgStripePaymentLlBase, error.message, resources.getColor(R.color.red))
            }
        })
    }
}
