/*
 * Loads a country list into two spinners and, once both spinners hold a real country, requests the
 * call rates for that pair and shows them in a data panel. initView attaches the selection
 * listeners, starts the country list request and builds two adapters over one shared list that
 * begins with a placeholder prompt. Both network replies return through onResponseReceived and are
 * told apart by request code: country names are appended to the shared list, while a rate reply
 * fills the panel through setData. A progress dialog is shown before each request and hidden by
 * the reply or error handler.
 */
package com.elbefen.fragments

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import com.veltetec.utility.Utility
import com.evveza.retrofit.ApiTask
import com.evveza.retrofit.interfaces.OnResponseCallback
import com.rey.material.widget.Spinner
import com.elbefen.R
import com.elbefen.models.ModelCallRate
import com.elbefen.models.ModelCountryList
import com.elbefen.retrofit.WebAPI
import io.reactivex.observers.DisposableObserver
import kotlinx.android.synthetic.main.frg_rate_covrage.*

class FrgRateCovrage : BaseFragment(), OnResponseCallback<Any?> {

    private lateinit var aryAdapterFrom: ArrayAdapter<String>
    private lateinit var aryAdapterTo: ArrayAdapter<String>

    private val countryList = ArrayList<String>()
    // Only the rate request's handle is kept, so onDestroyView can dispose of it.
    private var callRateCov: DisposableObserver<*>? = null
    // Both selections hold the placeholder text until the user picks a country, and
    // isValidSelection compares against that text.
    private lateinit var selFromCountry: String
    private lateinit var selToCountry: String

    override fun getLayout(): Int {
        return R.layout.frg_rate_covrage
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        listener()
        getCountryList()
        setCountryAdapter()
    }

    private fun getRateCov() {
        if (isValidSelection()) {
            showProgressDialog()
            // Each change of either spinner starts a new request, and its handle replaces the one
            // stored before.
            callRateCov = ApiTask.getInstance()!!.getCallRate(activity!!, selFromCountry, selToCountry, this)
        }
    }

    private fun isValidSelection(): Boolean {
        // Index 0 of the list is the placeholder, so an unset side on either spinner hides the
        // panel and sends no request.
        return if (selFromCountry == getString(R.string.txt_sel_country)) {
            frg_rate_cov_llData.visibility = View.GONE
            false
        } else if (selToCountry == getString(R.string.txt_sel_country)) {
            frg_rate_cov_llData.visibility = View.GONE
            false
        } else {
            true
        }
    }

    private fun listener() {
        frg_rate_covrage_spnCallingTo.setOnItemSelectedListener(object : Spinner.OnItemSelectedListener {
            override fun onItemSelected(parent: Spinner, view: View?, position: Int, id: Long) {
                selToCountry = frg_rate_covrage_spnCallingTo.selectedItem.toString()
                getRateCov()
            }
        })
        frg_rate_covrage_spnRoamingIn.setOnItemSelectedListener(object : Spinner.OnItemSelectedListener {
            override fun onItemSelected(parent: Spinner, view: View?, position: Int, id: Long) {
                selFromCountry = frg_rate_covrage_spnRoamingIn.selectedItem.toString()
                getRateCov()
            }
        })
    }

    private fun getCountryList() {
        showProgressDialog()
        ApiTask.getInstance()!!.getCountryList(activity!!, this)
    }

    private fun setData(data: ModelCallRate.Data) {
        frg_rate_cov_llData.visibility = View.VISIBLE
        if (data.callPrice != null && data.extra != null) {
            // Price per minute is callPrice as a Float plus extra as an Int, so a callPrice of
            // 0.25 and an extra of 2 show 2.25.
            frg_rate_cov_tvPricePerMin.text = (data.callPrice.toFloat() + data.extra.toInt()).toString()
        }
        if (data.gprsPrice != null) {
            frg_rate_cov_tvGPRS_MB.text = data.gprsPrice
        }
        if (data.smsPrice != null) {
            frg_rate_cov_tvSMSRate.text = data.smsPrice
        }
        if (data.xxsimSmsPrice != null) {
            frg_rate_cov_tvSMS_USSD.text = data.xxsimSmsPrice
        }

        if (data.xxsimPrice != null) {
            frg_rate_cov_tvXx_to_xx.text = data.xxsimPrice
        }
        if (data.callReceivedPriceFrom != null) {
            if (data.callReceivedPriceFrom.toString() == "0") {
                frg_rate_cov_tvFromCountryCharge.text = "free"
            } else {
                frg_rate_cov_tvFromCountryCharge.text = data.callReceivedPriceFrom.toString()
            }
        }

        if (data.callReceivedPriceTo != null) {
            // The To charge is compared and shown in its Int form, while the From charge above
            // uses its plain string form.
            if (data.callReceivedPriceTo.toInt().toString() == "0") {
                frg_rate_cov_tvToCountryCharge.text = "free"
            } else {
                frg_rate_cov_tvToCountryCharge.text = data.callReceivedPriceTo.toInt().toString()

            }
        }
        // The country labels show the selections as they stand when the reply arrives, not when
        // the request was sent.
        frg_rate_cov_tvFromCountry.text = selFromCountry
        frg_rate_cov_tvToCountry.text = selToCountry

    }

    /*
    *  set Country List adapter
    */
    private fun setCountryAdapter() {
        // Both adapters share this one list, so adding names to it updates both spinners once each
        // is notified. A view made again keeps this list, so it starts empty each time.
        countryList.clear()
        countryList.add(0, getString(R.string.txt_sel_country))
        aryAdapterFrom = ArrayAdapter(activity, R.layout.layout_spn_row, countryList)
        frg_rate_covrage_spnRoamingIn.setAdapter(aryAdapterFrom)

        aryAdapterTo = ArrayAdapter(activity, R.layout.layout_spn_row, countryList)
        frg_rate_covrage_spnCallingTo.setAdapter(aryAdapterTo)

        // Starting both selections on the placeholder makes isValidSelection reject rate requests
        // until the user has picked both countries.
        selFromCountry = countryList[0]
        selToCountry = countryList[0]
    }

    override fun <T> onResponseReceived(model: T, requestCode: Int) {

        // GET_COUNTRY_LIST carries ModelCountryList and GET_CALL_RATE carries ModelCallRate; other codes are
        // ignored, and the progress dialog stays up for them.
        if (requestCode == WebAPI.RES.GET_COUNTRY_LIST) {
            hideProgressDialog()
            val modelCountryList = model as ModelCountryList
            if (modelCountryList.data != null && modelCountryList.data.size > 0) {
                // Names are added after the placeholder at index 0. Both adapters wrap this same
                // list, so the two notify calls below show the names in both spinners.
                for (i in 0..(modelCountryList.data.size - 1)) {
                    countryList.add(modelCountryList.data[i].name)
                }
                if (aryAdapterFrom != null) {
                    aryAdapterFrom.notifyDataSetChanged()
                }
                if (aryAdapterTo != null) {
                    aryAdapterTo.notifyDataSetChanged()
                }
            } else {
                // A missing or empty country list shows the server's message in a red snackbar,
                // and the spinners keep only the placeholder.
                Utility.snackBarLong(frg_rate_cov_llMain, modelCountryList.message, resources.getColor(R.color.red))
            }
        } else if (requestCode == WebAPI.RES.GET_CALL_RATE) {
            hideProgressDialog()
            val modelCallRate = model as ModelCallRate
            if (modelCallRate.data != null) {
                setData(modelCallRate.data)
            } else {
                Utility.snackBarLong(frg_rate_cov_llMain, modelCallRate.message, resources.getColor(R.color.red))
            }
        }
    }


    // Any request failure lands here, so the dialog is hidden for both the country and the rate
    // request. The panel and spinners keep their current contents.
    override fun onResponseError(message: String) {
        hideProgressDialog()
        Utility.snackBarLong(frg_rate_cov_llMain, message, resources.getColor(R.color.red))
        Utility.log("TAG OnResponseError  $message")
    }

    override fun onTokenExpires() {
    }

    override fun onResponseCompleted() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing keeps a rate reply that arrives late from writing to views that no longer
        // exist. Hiding the dialog clears it if a request was still in flight.
        callRateCov?.dispose()
        hideProgressDialog()
    }
}
