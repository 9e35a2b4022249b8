/*
 * Shows the selected card's balance and lets the user switch cards or open the detail and reload
 * screens. initView first shows the cached CUR_BAL, then wires the click and spinner listeners and
 * asks for the card list. Both requests answer through onResponseReceived, told apart by request
 * code. The card-list answer fills cardNumList, finds selCardPos from SEL_CARD, fetches the
 * balance and fills the spinner. Later spinner selections update ActMain and fetch the balance
 * again. The balance answer caches CUR_BAL and shows it, and an empty card list hands navigation
 * back to ActMain.
 */
package com.elbefen.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout

import com.veltetec.utility.MyPreference.keys
import com.veltetec.utility.Utility
import com.evveza.retrofit.ApiTask
import com.evveza.retrofit.interfaces.OnResponseCallback
import com.elbefen.R
import com.elbefen.activity.ActMain
import com.elbefen.models.ModelCardList
import com.elbefen.models.ModelGetBalance
import com.elbefen.retrofit.WebAPI
import com.elbefen.widget.CustomTextView
import com.elbefen.widget.NDSpinner

import io.reactivex.observers.DisposableObserver

// Used for fragment Dashboard
class FrgDashboard : BaseFragment(), OnResponseCallback<Any> {


    override fun getLayout(): Int {
        return R.layout.frg_dashboard
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

        // The cached balance is shown before any request returns, so the screen has a value while
        // the card list and balance load; an empty CUR_BAL means nothing has been cached yet and
        // the text is left as the layout sets it.
        if (prefs != null && !prefs!!.get(keys.CUR_BAL)
                .equals("")
        ) {

            requireView().findViewById<CustomTextView>(R.id.frg_dashboard_tvBal)
                .setText(
                    getString(R.string.txt_euro_sign) + prefs!!.get(keys.CUR_BAL)
                )
        }

        val header = getString(R.string.txt_menu_dashboard)
        setHeader(header, 0)
        listener()
        // getCardList dereferences activity with !!, which would throw if the fragment were not
        // attached.
        if (isAdded) {
            getCardList()
        }
    }

    /*####################################### Used for api CallBack  ##################################################*/
    private var getBalanceCall: DisposableObserver<*>?= null
    /**
     * Kept so onDestroyView can dispose the card-list request.
     */
    private var cardListCall: DisposableObserver<*>? = null
    /**
     * Card numbers in the order the server returned them; index i matches data index i, which
     * selCardPos relies on.
     */
    private var cardNumList: ArrayList<String> = ArrayList()
    /**
     * Index in cardNumList of the card matching SEL_CARD, reset to 0 before each list is built and
     * passed to setSelection.
     */
    private var selCardPos: Int = 0


    /*####################################### Used for api call def to get card list API Call ##################################################*/
    private fun getCardList() {
        // The dialog is hidden again by whichever path ends the request: a response,
        // onResponseError or onDestroyView.
        showProgressDialog()
        // The response comes back to onResponseReceived as GET_CARD_LIST.
        cardListCall = ApiTask.instance!!
            .getCardList(activity!!,  this)
    }

    /*####################################### Used to set click listener ##################################################*/
    private fun listener() {

        requireView().findViewById<LinearLayout>(R.id.frg_dashboard_llReload)
            .setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(it: View) {
                    // The reload, call, SMS and internet tiles all open FrgDashboardDetails and
                    // differ only in the "type" argument.
                    var frg: Fragment = FrgDashboardDetails()
                    var bundle: Bundle = Bundle()
                    bundle.putString("type", "reload")
                    frg.arguments = bundle
                    setFragment(frg, true)
                }

            })
        requireView().findViewById<LinearLayout>(R.id.frg_dashboard_llCall)
            .setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(it: View) {
                    var frg: Fragment = FrgDashboardDetails()
                    var bundle: Bundle = Bundle()
                    bundle.putString("type", "call")
                    frg.arguments = bundle
                    setFragment(frg, true)
                }

            })
        requireView().findViewById<LinearLayout>(R.id.frg_dashboard_llSMS)
            .setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(it: View) {
                    var frg: Fragment = FrgDashboardDetails()
                    var bundle: Bundle = Bundle()
                    bundle.putString("type", "sms")
                    frg.arguments = bundle
                    setFragment(frg, true)
                }

            })
        requireView().findViewById<CustomTextView>(R.id.frg_dashboard_tvReload)
            .setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(it: View) {
                    // The reload text opens FrgReload instead and tells it with "from" =
                    // "dashboard" where it was opened from.
                    var frg: Fragment = FrgReload()
                    var bundle: Bundle = Bundle()
                    bundle.putString("from", "dashboard")
                    frg.arguments = bundle
                    setFragment(frg, true)
                }

            })
        requireView().findViewById<LinearLayout>(R.id.frg_dashboard_llInternet)
            .setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(it: View) {
                    var frg: Fragment = FrgDashboardDetails()
                    var bundle: Bundle = Bundle()
                    bundle.putString("type", "internet")
                    frg.arguments = bundle
                    setFragment(frg, true)
                }

            })


        requireView().findViewById<NDSpinner>(R.id.frg_dashboard_spnCardList)
            .setOnItemSelectedListener(object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {

                    Utility.log("onItemSelected")
                    // The selected item is a card number string and is passed to ActMain.
                    // getBalance then reads the card from SEL_CARD in prefs, not from this
                    // selection.
                    if (requireView().findViewById<NDSpinner>(R.id.frg_dashboard_spnCardList)!=null && requireView().findViewById<NDSpinner>(R.id.frg_dashboard_spnCardList).selectedItem!=null){
                        (activity as ActMain).setSelCardNum(
                            requireView().findViewById<NDSpinner>(R.id.frg_dashboard_spnCardList).selectedItem.toString()
                        )
                        getBalance()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                    Utility.log("onNothingSelected")
                }


            })
    }


    /*####################################### Used to api call get Balance ##################################################*/
    private fun getBalance() {
        if(prefs!=null && prefs!!.get(keys.SEL_CARD)!=null) {
            // Any dialog still open is hidden before a new one is shown, since this can run right
            // after another request's dialog.
            hideProgressDialog()
            showProgressDialog()
            // The answer arrives in onResponseReceived as GET_BALANCE.
            getBalanceCall = ApiTask.instance!!
                .getBalance(
                    activity!!,
                    WebAPI.CMD_BAL,
                    prefs!!.get(keys.SEL_CARD).toString(),
                    this
                )
        }
    }

    /*####################################### Used to set card number adapter ##################################################*/
    private fun setCardNumAdapter() {
        // A new adapter is built over cardNumList each time, so the spinner always shows the list
        // from the latest response.
        var aryAdapter: ArrayAdapter<String> = ArrayAdapter<String>(activity!!, R.layout.layout_spn_row, cardNumList)
        requireView().findViewById<NDSpinner>(R.id.frg_dashboard_spnCardList).adapter = aryAdapter
        // Setting the selection may fire onItemSelected, which calls setSelCardNum and getBalance
        // again for the same card.
        requireView().findViewById<NDSpinner>(R.id.frg_dashboard_spnCardList).setSelection(selCardPos)
    }

    /*####################################### Used for Api Call  on response received and on response error  ##################################################*/

    override fun <T : Any?> onResponseReceived(model: T, requestCode: Int) {

        // GET_BALANCE carries a ModelGetBalance. A balance of "12.50" is cached and shown as the
        // euro sign followed by "12.50".
        if (requestCode == WebAPI.RES.GET_BALANCE) {
            hideProgressDialog()
            val modelGetBalance = model as ModelGetBalance
            if (modelGetBalance != null && modelGetBalance.card != null) {
                if (modelGetBalance.card.balance != null) {
                    Utility.log("Model basic response... " + modelGetBalance.card.balance)
                    // The balance is cached so that initView can show it straight away the next
                    // time this screen opens.
                    prefs!!.set(
                        keys.CUR_BAL,
                        modelGetBalance.card.balance
                    )

                    // requireView throws once the view is destroyed, and the response can arrive
                    // after that; the catch stops that from crashing the app.
                    try {
                        requireView().findViewById<CustomTextView>(R.id.frg_dashboard_tvBal)
                            .setText(getString(R.string.txt_euro_sign) + modelGetBalance.card.balance)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else if (requestCode == WebAPI.RES.GET_CARD_LIST) {
            hideProgressDialog()
            val modelCardList: ModelCardList = model as ModelCardList
            // A null or empty card list takes the else branch below and no spinner is filled.
            if (modelCardList != null && modelCardList.data != null && modelCardList.data.size > 0) {
                cardNumList = ArrayList()
                selCardPos = 0
                // With no saved card, only the first card goes into the list and becomes the
                // selected one. For example, with data [A, B, C] the list is [A] and selCardPos is
                // 0. With SEL_CARD = "B", the list becomes [A, B, C] and selCardPos becomes 1. If
                // SEL_CARD matches no card, selCardPos stays 0 and setSelCardNum is not called
                // here.
                if (prefs!!.get(keys.SEL_CARD).equals("")) {
                    if (modelCardList != null && modelCardList.data != null && modelCardList.data.get(0) != null && modelCardList.data.get(
                            0
                        ).cardNumber != null
                    ) {
                        cardNumList.add(modelCardList.data.get(0).cardNumber)
                        (activity as ActMain).setSelCardNum(modelCardList.data.get(0).cardNumber.toString());
                    }
                } else {
                    for (i in 0..(modelCardList.data.size - 1)) {
                        cardNumList.add(modelCardList.data.get(i).cardNumber);
                        if (cardNumList.get(i)
                                .equals(prefs!!.get(keys.SEL_CARD))
                        ) {
                            (activity as ActMain).setSelCardNum(
                                cardNumList.get(i).toString()
                            )
                            selCardPos = i
                        }
                    }
                }

                // The balance is requested before the spinner is filled, so the progress dialog is
                // already showing when setSelection may trigger a second getBalance.
                getBalance()
                setCardNumAdapter()
            } else {
                (activity as ActMain).manageNavigation(3)
            }
        }
    }

    override fun onResponseError(message: String) {
        // context!! and requireView both throw when the fragment is detached or its view is gone;
        // the catch covers an error that arrives late.
        try {
            hideProgressDialog()

            // On the no-internet message the displayed balance, possibly the cached one, is kept.
            // Any other error shows the euro sign followed by "0.00".
            if (!message.equals(context!!.resources.getString(R.string.e_no_internet))) {
                requireView().findViewById<CustomTextView>(R.id.frg_dashboard_tvBal)
                        .setText(getString(R.string.txt_euro_sign) + "0.00")
            }
            Utility.log("TAG OnResponseError  $message")

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onResponseCompleted() {

    }


    override fun onTokenExpires() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing the observer stops the card-list result from being delivered to this fragment
        // after its view is gone.
        cardListCall?.dispose()
        hideProgressDialog()
    }
}
