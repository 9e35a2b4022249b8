/*
 * Runs a card-reload screen: the user picks a stored card number and an amount, and on save the
 * fragment opens FrgStripePayment with a reference to itself. A token handed back through
 * generateTokenID is sent with the chosen amount and card as a transaction. Server replies all
 * come into onResponseReceived and are told apart by request code. The card list loads
 * asynchronously into cardNumList behind the placeholder at index 0, so aryAdapter must already
 * exist when that reply is handled. A separate Braintree path turns a client token into a PayPal
 * one-time payment for selAmount.
 */
package com.elbefen.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import com.veltetec.utility.Utility
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.PayPal
import com.braintreepayments.api.models.PayPalRequest
import com.evveza.retrofit.ApiTask
import com.evveza.retrofit.interfaces.OnResponseCallback
import com.rey.material.widget.Spinner
import com.elbefen.R
import com.elbefen.models.AccountDetails.Account
import com.elbefen.models.ModelBasic
import com.elbefen.models.ModelCardList
import com.elbefen.models.ModelGetToken
import com.elbefen.models.ReloadCard.ModelReloadCard
import com.elbefen.retrofit.WebAPI
import io.reactivex.observers.DisposableObserver
import kotlinx.android.synthetic.main.frg_reload.*

class FrgReload : BaseFragment(), OnResponseCallback<Any> {

    private var REQUEST_CODE = 100

    // Created in onAuthorizationFetched from the client token and passed to
    // PayPal.requestOneTimePayment; it stays null if creation threw on the first attempt.
    private var mBraintreeFragment: BraintreeFragment? = null


    // Starts as the placeholder text and is replaced by the card spinner listener; isValidFields
    // treats the placeholder as "nothing chosen".
    private lateinit var selCard: String
    // Sent as the amount in makeTransaction and the PayPal request; isValidFields rejects it while
    // it equals the txt_sel_amount text.
    private lateinit var selAmount: String
    private var amountList: Array<String>? = null
    // Index 0 holds the txt_sel_number placeholder; card numbers from GET_CARD_LIST are appended
    // after it.
    private val cardNumList = ArrayList<String>()
    // Kept so onDestroyView can dispose the pending card-list request.
    private var cardListCall: DisposableObserver<*>? = null
    private lateinit var aryAdapter: ArrayAdapter<String>

    override fun getLayout(): Int = R.layout.frg_reload


    override fun initView(view: View?, savedInstanceState: Bundle?) {
        getData()
        getCardList()
        listener()
        initSpinner()
    }

    private fun initSpinner() {
        cardNumList.clear()

        cardNumList.add(0, activity!!.getString(R.string.txt_sel_number))
        setCardNumAdapter()

        amountList = activity!!.resources.getStringArray(R.array.ary_amount)
        val adapterAmount = ArrayAdapter(activity!!, R.layout.layout_spn_row, amountList!!)
        frg_reload_spnAmount.adapter = adapterAmount
        // Gives selAmount a value before any selection event, since isValidFields reads it.
        selAmount = amountList!![0]
    }

    private fun getData() {
        // Both "myaccount" and "dashboard" set header mode 1 and no arguments set mode 0, while
        // any other "from" value sets no header here.
        if (arguments != null && arguments!!.getString("from") != null){
            if (arguments!!.getString("from").equals("myaccount")) {
                setHeader(getString(R.string.txt_reload), 1)
            } else if (arguments!!.getString("from").equals("dashboard")){
                setHeader(getString(R.string.txt_reload), 1)
            }

        } else{
            setHeader(getString(R.string.txt_reload), 0)
        }
    }

    private fun getCardList() {
        cardListCall = ApiTask.getInstance()!!.getCardList(activity!!, this)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
    }

    private fun listener() {
        frg_reload_tvSave.setOnClickListener {
            if (isValidFields()) {
                val frg = FrgStripePayment()
                frg.sendReloadContext(this@FrgReload)
                setFragment(frg, true)
            }
        }

        frg_reload_spnCardNum.setOnItemSelectedListener(object : Spinner.OnItemSelectedListener {
            override fun onItemSelected(parent: Spinner?, view: View?, position: Int, id: Long) {
                selCard = frg_reload_spnCardNum.selectedItem.toString()
            }
        })
        frg_reload_spnAmount.setOnItemSelectedListener(object : Spinner.OnItemSelectedListener {
            override fun onItemSelected(parent: Spinner?, view: View?, position: Int, id: Long) {
                selAmount = frg_reload_spnAmount.selectedItem.toString()
            }
        })

    }

    private fun getClientToken() {
        showProgressDialog()
        ApiTask.getInstance().getClientToken(activity!!, this)
    }

    // Public so code holding this fragment can pass a token back; it restores header mode 1 and
    // uses the token as the transaction nonce.
    fun generateTokenID(myToken: String) {
        setHeader(getString(R.string.txt_reload), 1)
        makeTransaction(myToken)
    }

    private fun makeTransaction(nonce: String) {
        showProgressDialog()
        // The reply arrives with MAKE_TRANSACTION and hides the dialog shown here.
        ApiTask.getInstance().makeTransaction(activity!!, nonce, selAmount, selCard, this)
    }

    private fun isValidFields(): Boolean {
        // Card is checked before amount, so only one message shows; with no card chosen, selCard
        // equals the placeholder and a red valid_msg_number snackbar appears.
        if (selCard.equals(activity!!.resources.getString(R.string.txt_sel_number))) {
            Utility.snackBarLong(frg_reload_llBase, activity!!.resources.getString(R.string.valid_msg_number), resources.getColor(R.color.red))
            return false
        } else if (selAmount.equals(activity!!.resources.getString(R.string.txt_sel_amount))) {
            Utility.snackBarLong(frg_reload_llBase, activity!!.resources.getString(R.string.valid_msg_amount), resources.getColor(R.color.red))
            return false
        }
        return true
    }


    // Every branch except GET_CARD_LIST hides the progress dialog, because getCardList shows none.
    override fun <T : Any?> onResponseReceived(model: T, requestCode: Int) {
        if (requestCode == WebAPI.RES.GET_ACCOUNT_DETAILS) {
            hideProgressDialog()
            val account = model as Account
            if (account != null && account.orderid != null) {

            }
        } else if (requestCode == WebAPI.RES.RELOAD_CARD) {
            hideProgressDialog()
            val modelReloadCard = model as ModelReloadCard
            if (modelReloadCard != null && modelReloadCard.orderid != null) {
                // A reload reply with an order id leaves this screen.
                activity!!.onBackPressed()
            }
        } else if (requestCode == WebAPI.RES.MAKE_TRANSACTION) {
            hideProgressDialog()
            val modelBasic = model as ModelBasic
            if (modelBasic != null && modelBasic.message != null) {
                Utility.snackBarLong(frg_reload_llBase, modelBasic.message, resources.getColor(R.color.green))
                // Resets both spinners to the placeholders at position 0, ready for another
                // reload.
                reloadScreen()
            }

        } else if (requestCode == WebAPI.RES.GET_CLIENT_TOKEN) {
            hideProgressDialog()
            val tokenResponse = model as ModelGetToken
            // Braintree starts only when a client token is present.
            if (tokenResponse.data != null && tokenResponse.data.clientToken != null) {
                onAuthorizationFetched(tokenResponse.data.clientToken.toString())
            }
        }

        else if (requestCode == WebAPI.RES.GET_CARD_LIST) {
            val cardList = model as ModelCardList
            if (cardList.data != null && cardList.data.size > 0) {
                // Appends after the placeholder: two cards give a list of size 3 at positions 1
                // and 2.
                for (i in 0..cardList.data.size-1){
                    cardNumList.add(cardList.data[i].cardNumber)

                }
                aryAdapter.notifyDataSetChanged()
            } else {
                // With null or empty data the server message shows in red and only the placeholder
                // remains.
                Utility.snackBarLong(frg_reload_llBase, cardList.message, resources.getColor(R.color.red))

            }

        }

    }

    private fun setCardNumAdapter() {
        // The adapter wraps cardNumList itself, so later appends need only notifyDataSetChanged.
        aryAdapter = ArrayAdapter(activity!!, R.layout.layout_spn_row, cardNumList)
        frg_reload_spnCardNum.adapter = aryAdapter
        selCard = cardNumList[0]

    }

    private fun reloadScreen(){
        frg_reload_spnCardNum.setSelection(0)
        frg_reload_spnAmount.setSelection(0)
    }

    // Any failed request hides the dialog and shows the message in red.
    override fun onResponseError(message: String) {
        hideProgressDialog()
        Utility.snackBarLong(frg_reload_llBase, message, resources.getColor(R.color.red))
        Utility.log("TAG OnResponseError  $message")
    }

    override fun onTokenExpires() {

    }

    override fun onResponseCompleted() {

    }

    private fun onAuthorizationFetched(token: String) {
        Log.d("TAG", "Nonce  Token received")
        try {
            // If creation throws, the stack trace is logged and mBraintreeFragment keeps its
            // previous value.
            mBraintreeFragment = BraintreeFragment.newInstance(activity, token)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("TAG", "Nonce  " + Unit)
        }
        // The payment launches 500 ms later, whether or not creation succeeded.
        Handler().postDelayed(Runnable { launchSinglePayment() }, 500)
    }

    fun launchSinglePayment() {
        PayPal.requestOneTimePayment(mBraintreeFragment, getPayPalRequest(selAmount))
    }

    private fun getPayPalRequest(amount: String): PayPalRequest {
        return PayPalRequest(amount)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing the observer stops the card-list reply from reaching views that no longer
        // exist.
        cardListCall?.dispose()
    }
}
