/*
 * Lets the user pick one of their cards and a zone, lists the GPRS packages for that zone and
 * activates a chosen package on the selected card. initView fills the card spinner with a
 * placeholder row, then requests the card list; choosing a zone opens FrgZone as a target
 * fragment, and its result starts the package request. All three requests report back through
 * onResponseReceived, told apart by request code, or through onResponseError. A package row's
 * activate click only goes ahead once isValidField accepts selCard.
 */
package com.elbefen.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ArrayAdapter

import com.veltetec.utility.Utility
import com.evveza.retrofit.ApiTask
import com.evveza.retrofit.interfaces.OnResponseCallback
import com.rey.material.widget.Spinner
import com.elbefen.R
import com.elbefen.adapter.AdapterGPRSPackages
import com.elbefen.models.ModelCardList
import com.elbefen.models.ModelGPRSActivate
import com.elbefen.models.ModelGPRSPackages
import com.elbefen.retrofit.WebAPI

import io.reactivex.observers.DisposableObserver
import kotlinx.android.synthetic.main.frg_gprs.*

class FrgGPRS : BaseFragment(), AdapterGPRSPackages.OnItemClickListener, OnResponseCallback<Any> {

    private var adapter: AdapterGPRSPackages? = null
    // Card number chosen in the spinner; it holds the placeholder text or null until a real card
    // is picked.
    private var selCard: String? = null
    private lateinit var cardAdapter: ArrayAdapter<String>
    private var cardNumList = ArrayList<String>()
    private var packageList = ArrayList<ModelGPRSPackages.Datum>()
    private var gprsPackagesCall: DisposableObserver<*>? = null
    private var cardListCall: DisposableObserver<*>? = null
    private var activateCall: DisposableObserver<*>? = null

    override fun getLayout() = R.layout.frg_gprs

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        // The adapter must exist before getCardList's response appends to cardNumList and notifies
        // it.
        setCardNumAdapter()
        getCardList()
        listener()
    }

    private fun listener() {
        frg_gprs_spnCardList.setOnItemSelectedListener(object : Spinner.OnItemSelectedListener {
            override fun onItemSelected(parent: Spinner?, view: View?, position: Int, id: Long) {
                selCard = frg_gprs_spnCardList.selectedItem.toString()
            }
        })

        frg_gprs_sel_zone.setOnClickListener {
            val frg = FrgZone()
            // Request code 100 is the one onActivityResult checks for the zone result.
            frg.setTargetFragment(this, 100)
            this.setFragment(frg, true)
        }
    }

    private fun getGPRSPackages(zoneID: String) {
        showProgressDialog()
        gprsPackagesCall = ApiTask.getInstance()!!.getGPRSPackages(activity!!, zoneID, this)

    }

    private fun getCardList() {
        cardListCall = ApiTask.getInstance()!!.getCardList(activity!!, this)
    }


    override fun <T : Any?> onResponseReceived(model: T, requestCode: Int) {

        if (requestCode == WebAPI.RES.GET_CARD_LIST) {
            val modelCardList = model as ModelCardList
            if (modelCardList.data != null && modelCardList.data.isNotEmpty()) {
                // Cards are appended after the placeholder, so two cards give [placeholder, card1,
                // card2].
                for (i in 0..modelCardList.data.lastIndex) {
                    cardNumList.add(modelCardList.data.get(i).cardNumber)
                }

                // Index 0 is the placeholder row from setCardNumAdapter, so isValidField still
                // rejects selCard until the user picks a card.
                selCard = cardNumList.get(0).toString()

                if (cardAdapter != null) {
                    cardAdapter.notifyDataSetChanged()
                }
            } else {
                Utility.snackBarLong(frg_gprs_llMain, modelCardList.message, resources.getColor(R.color.red))

            }

        } else if (requestCode == WebAPI.RES.GET_GPRS_PACKAGE) {

            // Hidden only for GET_GPRS_PACKAGE and ACTIVATE_GPRS; the card list request never shows the dialog.
            hideProgressDialog()

            val modelGPRSPackages = model as ModelGPRSPackages
            if (modelGPRSPackages.data != null && modelGPRSPackages.data.isNotEmpty()) {
                // This takes the response's list in place of the old one, so setAdapter builds a
                // new adapter bound to it.
                packageList = modelGPRSPackages.data
                setAdapter()
            } else {
                // Clearing changes the list the current adapter holds, so the notify below empties
                // the shown rows.
                packageList.clear()
                if (adapter != null) {
                    adapter!!.notifyDataSetChanged()
                }
                Utility.snackBarLong(frg_gprs_llMain, modelGPRSPackages.message, resources.getColor(R.color.red))

            }
        }else if(requestCode==WebAPI.RES.ACTIVATE_GPRS){

            hideProgressDialog()

            val modelGPRSActivate = model as ModelGPRSActivate
            // Any non-null result counts as success; a null result is reported as an existing
            // subscription.
            if (modelGPRSActivate.result!=null) {
                Utility.snackBarLong(frg_gprs_llMain, "GPRS Package activated successfully.", resources.getColor(R.color.red))
            } else {
                Utility.snackBarLong(frg_gprs_llMain, "Your package has already subscribed, you are not allowed to subscribe for multiple packages.", resources.getColor(R.color.red))
            }

        }
    }

    private fun setAdapter() {
        val layoutManager = LinearLayoutManager(activity)
        frg_gprs_rvList.layoutManager = layoutManager
        val animator = frg_gprs_rvList.itemAnimator
        if (animator is DefaultItemAnimator) {
            animator.supportsChangeAnimations = false
        }
        // The adapter receives this fragment as its click listener, which calls
        // onItemActivateClicked with the row position.
        adapter = AdapterGPRSPackages(activity, this, packageList)
        frg_gprs_rvList.adapter = adapter

    }

    private fun setCardNumAdapter() {
        cardNumList = java.util.ArrayList()
        cardNumList.add(0, activity!!.getString(R.string.txt_sel_number))
        cardAdapter = ArrayAdapter(activity, R.layout.layout_spn_row, cardNumList)
        frg_gprs_spnCardList.adapter = cardAdapter
    }

    // One handler for all three requests, so a failed card list call also clears any packages
    // shown.
    override fun onResponseError(message: String) {
        if (packageList != null) {
            packageList.clear()
        }
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
        hideProgressDialog()
        Utility.snackBarLong(frg_gprs_llMain, message, resources.getColor(R.color.red))

        Utility.log("TAG OnResponseError  " + message)

    }

    override fun onResponseCompleted() {
    }

    override fun onTokenExpires() {
    }

    override fun onItemActivateClicked(position: Int) {
        if (isValidField()) {
            if (packageList != null && packageList.size > 0) {
                // Rows with a null code are ignored without any message.
                if (packageList.get(position).code != null) {
                    callGPRSActicvate(packageList.get(position).code.toString())
                }
            }
        }


    }

    private fun isValidField(): Boolean {

        // The comparison is case-sensitive, and the placeholder string is read from resources the
        // same way setCardNumAdapter adds it.
        if (selCard != null && !selCard!!.equals(activity!!.getString(R.string.txt_sel_number), false)) {
            return true
        } else {
            Utility.snackBarLong(frg_gprs_llMain, "Please select card to activate GPRS.", resources.getColor(R.color.colorPrimary))
        }
        return false
    }

    private fun callGPRSActicvate(packageID: String) {
        showProgressDialog()
        // isValidField has already confirmed selCard is non-null before this call.
        activateCall = ApiTask.getInstance()!!.activateGPRS(activity!!, WebAPI.CMD_ACTIVATE_GPRS, selCard!!, "yes", "dailygprs", packageID, this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // Expects FrgZone to return its zone in the "zoneID" extra; a RESULT_OK with null data
            // would throw here.
            val zoneID = data!!.getStringExtra("zoneID").toString()
            getGPRSPackages(zoneID)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending request observers are disposed, and the progress dialog is dismissed, once the
        // view is destroyed.
        cardListCall?.dispose()
        gprsPackagesCall?.dispose()
        activateCall?.dispose()
        hideProgressDialog()
    }
}
