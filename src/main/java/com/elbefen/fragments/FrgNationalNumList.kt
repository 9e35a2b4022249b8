/*
 * Lists the national numbers linked to the card stored under SEL_CARD and lets the user delete
 * one. initView requests the list only when SEL_CARD is non-empty. The GET_NATIONAL_NUM_LIST reply
 * is flattened into nationalNumList, primary number first and then each secondary number, and
 * bound to a new adapter. A delete click opens a confirmation dialog whose OK calls
 * deleteNationalNum. The DELETE_LANDLINE reply then removes the row at deletePos. Both requests
 * share landLineCall, which onDestroyView disposes.
 */
package com.elbefen.fragments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.veltetec.utility.MyPreference
import com.veltetec.utility.Utility
import com.evveza.retrofit.ApiTask
import com.evveza.retrofit.interfaces.OnResponseCallback
import com.elbefen.R
import com.elbefen.adapter.AdapterCard
import com.elbefen.adapter.AdapterNAtionalNumList
import com.elbefen.dialog.DialogConfirmation
import com.elbefen.models.ModelEnumDel
import com.elbefen.models.ModelNationalNumList
import com.elbefen.models.ModelNationalnum
import com.elbefen.retrofit.WebAPI
import com.elbefen.widget.CustomTextView

import io.reactivex.observers.DisposableObserver
import java.util.ArrayList

/**
 * Serves as click listener for both adapters, as the API callback and as the confirmation dialog's
 * listener; onItemClicked, onResponseCompleted and onTokenExpires do nothing.
 */
class FrgNationalNumList : BaseFragment(), AdapterCard.OnItemClickListener, OnResponseCallback<Any>, AdapterNAtionalNumList.OnItemClickListener, DialogConfirmation.OnCancelOkClickLister {
    /**
     * Called by the dialog opened in onItemDeleteClicked; deletePos still holds the row that was
     * tapped.
     */
    override fun onOkClicked() {

        deleteNationalNum()
    }

    /**
     * Keeps the row index from the delete click through the confirmation and the DELETE_LANDLINE response.
     */
    private var deletePos: Int = 0
    override fun onItemDeleteClicked(position: Int) {
        // The position is stored before the checks, so even a click that opens no dialog
        // overwrites deletePos.
        deletePos = position

        // No dialog opens for a null or empty list, for an out-of-range position such as 3 on a
        // list of size 3, or for a row whose number is null.
        if (nationalNumList == null)
            return
        if (nationalNumList!!.size <= 0)
            return
        if (nationalNumList!!.size <= position)
            return
        if (nationalNumList!![position].number == null)
            return
        DialogConfirmation(activity!!, activity!!.resources.getString(R.string.valid_confirm_card_delete), this).show(activity!!.supportFragmentManager, "CardDeleteConfirm")

    }

    override fun onResponseCompleted() {

    }

    override fun onTokenExpires() {

    }

    override fun onItemClicked(position: Int) {

    }

    private var adapter: AdapterNAtionalNumList? = null
    private var landLineCall: DisposableObserver<*>? = null
    /**
     * Starts empty and is cleared and refilled on every list reply; the adapter is built over this
     * same list, so removals show after notifyDataSetChanged.
     */
    private var nationalNumList: ArrayList<ModelNationalnum>? = ArrayList()

    override fun getLayout(): Int {
        // Shares the call forward layout; initView hides its search row and shows the add button.
        return R.layout.frg_call_forward
    }


    override fun initView(view: View?, savedInstanceState: Bundle?) {
        setHeader(getString(R.string.txt_menu_landline_activation), 0)

        // prefs is assigned here, before the SEL_CARD reads below and in deleteNationalNum.
        prefs = MyPreference(activity!!)
        listener()
        this.view!!.findViewById<LinearLayout>(R.id.frg_call_forward_llSearch).visibility = View.GONE
        this.view!!.findViewById<CustomTextView>(R.id.frg_add_national_num_tvAdd).visibility = View.VISIBLE
        // With no selected card no request is sent, no dialog opens and the list stays empty.
        if (prefs!!.get(MyPreference.keys.SEL_CARD) != "")
            getNationalNumList(prefs!!.get(MyPreference.keys.SEL_CARD).toString())
    }

    private fun listener() {
        view!!.findViewById<CustomTextView>(R.id.frg_add_national_num_tvAdd).setOnClickListener {
            setFragment(FrgLandlineActivate(), true)
        }
    }

    private fun getNationalNumList(selCardNum: String) {
        showProgressDialog()
        landLineCall = ApiTask.getInstance()!!.getNationalNumList(activity!!, selCardNum, this)
    }

    private fun setAdapter() {
        // A new layout manager and adapter are attached on every list reply rather than updating
        // the old adapter.
        val layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.frg_call_forward_rvList).layoutManager = layoutManager
        adapter = AdapterNAtionalNumList(activity, this, nationalNumList)
        view!!.findViewById<RecyclerView>(R.id.frg_call_forward_rvList).adapter = adapter
    }

    override fun <T> onResponseReceived(model: T, requestCode: Int) {
        if (requestCode == WebAPI.RES.GET_NATIONAL_NUM_LIST) {
            hideProgressDialog()
            val mModel = model as ModelNationalNumList
            if (mModel != null) {
                // Clearing first makes a repeated reply replace the rows instead of appending.
                // E.g., a primary_enum plus two secondary entries give three rows, with the
                // primary at index 0.
                nationalNumList!!.clear()
                if (mModel.primary_enum != null) {
                    val mModelNationalNum = ModelNationalnum()
                    mModelNationalNum.number = mModel.primary_enum.toString()
                    mModelNationalNum.isPrimary = true
                    nationalNumList!!.add(mModelNationalNum)
                    Utility.log("Primary Num  " + mModel.primary_enum)
                }
                if (mModel.secondary_enum != null) {
                    val secondaryNumAry = mModel.secondary_enum
                    Utility.log("Secondary Num " + mModel.secondary_enum)
                    for (i in 0 until secondaryNumAry.size) {
                        val mModelNationalNum = ModelNationalnum()
                        mModelNationalNum.number = secondaryNumAry[i].toString()
                        mModelNationalNum.isPrimary = false
                        nationalNumList!!.add(mModelNationalNum)
                    }
                }
                setAdapter()
            } else {
                Utility.snackBarLong(view!!.findViewById<LinearLayout>(R.id.frg_call_forward_llMain), "No Card available.", resources.getColor(R.color.red))
            }

        } else if (requestCode == WebAPI.RES.DELETE_LANDLINE) {
            hideProgressDialog()
            val mModel = model as ModelEnumDel
            if (mModel != null) {
                if (nationalNumList != null) {
                    // The row is removed only if deletePos is still inside the list; the list is
                    // updated locally and is not fetched again.
                    if (nationalNumList!!.size > deletePos) {
                        nationalNumList!!.removeAt(deletePos)
                        if (adapter != null)
                            adapter!!.notifyDataSetChanged()
                    }
                }
                // The success message is shown whenever the reply model is present, whether or not
                // a row was removed.
                Utility.snackBarLong(view!!.findViewById<LinearLayout>(R.id.frg_call_forward_llMain), "Card deleted successfully.", resources.getColor(R.color.colorPrimary))
            }

        }

    }


    override fun onResponseError(message: String) {
        hideProgressDialog()
        Utility.snackBarLong(view!!.findViewById<LinearLayout>(R.id.frg_call_forward_llMain), message, resources.getColor(R.color.red))
        Utility.log("TAG OnResponseError  $message")
    }


    private fun deleteNationalNum() {
        if (nationalNumList != null) {
            if (nationalNumList!!.size > deletePos) {
                var command: String = ""
                var selLandNum: String = ""
                // A primary row sends command enum with an empty number; a secondary row sends
                // enumdel with its own number. E.g., deleting a secondary row holding 555 sends
                // enumdel and 555.
                if (nationalNumList!![deletePos].isPrimary) {
                    command = "enum"
                    selLandNum = ""
                } else {
                    command = "enumdel"
                    selLandNum = nationalNumList!![deletePos].number
                }
                var selCard = ""

                // If no card is stored, selCard stays empty and the request is still sent.
                if (prefs!!.get(MyPreference.keys.SEL_CARD) != "") {
                    selCard = prefs!!.get(MyPreference.keys.SEL_CARD)
                }
                showProgressDialog()
                // The delete reuses landLineCall and replaces the list request's observer, so
                // onDestroyView disposes only the latest call.
                landLineCall = ApiTask.getInstance()!!.deleteLandLine(activity!!, command, selCard, selLandNum, this)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes whichever request is pending and closes its dialog, since no reply will hide it
        // after this.
        landLineCall?.dispose()
        hideProgressDialog()
    }
}
