/*
 * Shows the user's cards in a RecyclerView and lets each card be deleted after a confirmation
 * dialog. The list request fills cardList and builds the adapter. Tapping delete stores the row
 * position in deletePos and shows DialogConfirmation, and onOkClicked then sends the delete
 * request for that row's card number. When the delete response arrives, the same position is
 * removed from the list. If that card matched the selected card stored in preferences, ActMain is
 * told to select the first remaining card, or an empty string when none remain. Both requests
 * share one observer field, which is disposed in onDestroyView.
 */
package com.elbefen.fragments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.veltetec.utility.MyPreference
import com.veltetec.utility.Utility
import com.evveza.retrofit.ApiTask
import com.evveza.retrofit.interfaces.OnResponseCallback
import com.elbefen.R
import com.elbefen.activity.ActMain
import com.elbefen.adapter.AdapterCard
import com.elbefen.dialog.DialogConfirmation
import com.elbefen.models.ModelCardList
import com.elbefen.retrofit.WebAPI
import io.reactivex.observers.DisposableObserver
import kotlinx.android.synthetic.main.frg_call_forward.*

/*
* Card List Fragment
* */

class FrgCardList : BaseFragment(), AdapterCard.OnItemClickListener, OnResponseCallback<Any>,
    DialogConfirmation.OnCancelOkClickLister {

    private var adapter: AdapterCard? = null
    private var cardListCall: DisposableObserver<*>? = null
    // The list response replaces this with the response's data list, and the adapter is then built
    // on that new reference.
    private var cardList: ArrayList<ModelCardList.Datum>? = ArrayList()
    // Set when the delete icon is tapped, then read again in onOkClicked and in the delete
    // response, so it must still point at the same row until that response arrives.
    private var deletePos: Int = 0

    override fun getLayout(): Int {
        return (R.layout.frg_call_forward)
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

        setHeader(getString(R.string.txt_sim_cards), 0)
        // prefs is read later in the delete response to find which card is currently selected.
        prefs = MyPreference(activity!!)
        getCardList()
    }


    /*
    * Card List API Call
    * */
    private fun getCardList() {
        showProgressDialog()
        cardListCall = ApiTask.getInstance()!!.getCardList(activity!!, this)
    }


    /*
    * Delete Card API Call
    * */
    private fun deleteCard(cardNumber: String) {
        showProgressDialog()
        cardListCall = ApiTask.getInstance()!!.deleteCard(activity!!, cardNumber, this)
    }

    /*
    * set Card Adapter
    * */
    private fun setAdapter() {

        // A new layout manager and adapter are created on every successful list response instead
        // of reusing the existing ones.
        val layoutManager: LinearLayoutManager = LinearLayoutManager(activity)
        frg_call_forward_rvList.setLayoutManager(layoutManager)
        adapter = AdapterCard(activity, this, cardList)
        frg_call_forward_rvList.setAdapter(adapter)
    }

    override fun <T> onResponseReceived(model: T, requestCode: Int) {

        // GET_CARD_LIST replaces the whole list and rebuilds the adapter.
        if (requestCode == WebAPI.RES.GET_CARD_LIST) {

            hideProgressDialog()
            val modelCardList: ModelCardList = model as ModelCardList
            if (modelCardList != null && modelCardList.data != null && modelCardList.data!!.size > 0) {
                // Takes the response's list reference, so later removeAt calls change this same
                // list.
                cardList = modelCardList.data!!
                setAdapter()
            } else {
                Utility.snackBarLong(frg_call_forward_llMain, modelCardList.message, resources.getColor(R.color.red))
            }
        } else if (requestCode == WebAPI.RES.DELETE_CARD) {
            hideProgressDialog()
            val modelCardList: ModelCardList = model as ModelCardList
            if (modelCardList != null) {

                // This bounds check guards removeAt: with 3 cards, a deletePos of 2 passes and a
                // deletePos of 3 does not.
                if (cardList != null && cardList!!.size > 0 && cardList!!.size > deletePos) {

                    var selCardNum: String? = null
                    if (prefs != null) {
                        // The selected card is read before removal so it can be compared with the
                        // card being deleted.
                        selCardNum = prefs!!.get(MyPreference.keys.SEL_CARD)
                    }

                    // Delete Card Number from List
                    val delCardNum: String = cardList!!.get(deletePos).cardNumber.toString()
                    cardList!!.removeAt(deletePos)


                    if (cardList!!.size > 0) {
                        // For example, deleting the selected card B from A, B, C leaves A, C and
                        // makes A the selected card. Deleting a card that is not selected leaves
                        // the selection alone.
                        if (selCardNum != null && selCardNum.equals(delCardNum)) {

                            // The selected card was deleted, so select the first remaining card
                            (activity as ActMain).setSelCardNum(cardList!!.get(0).cardNumber.toString())
                        }

                    } else {

                        // If All Data Deleted then clear the selected card
                        (activity as ActMain).setSelCardNum("")
                    }

                    if (adapter != null) {
                        adapter!!.notifyDataSetChanged()
                    }
                }


                // Shown in the primary colour whenever the response model is non-null, even if the
                // local removal was skipped.
                Utility.snackBarLong(
                    frg_call_forward_llMain,
                    modelCardList.message,
                    resources.getColor(R.color.colorPrimary)
                )
            } else {
                Utility.snackBarLong(frg_call_forward_llMain, modelCardList.message, resources.getColor(R.color.red))
            }
        }
    }

    override fun onResponseCompleted() {
    }

    override fun onResponseError(message: String) {
        hideProgressDialog()
        Utility.snackBarLong(frg_call_forward_llMain, message, resources.getColor(R.color.red))
        Utility.log("TAG OnResponseError  " + message)
    }

    override fun onTokenExpires() {
    }

    override fun onItemClicked(position: Int) {
    }

    override fun onItemDeleteClicked(position: Int) {
        // Only the position is recorded here; the request waits until the user confirms in the
        // dialog.
        deletePos = position

        // Check is Sim data Valid or not
        if (cardList != null && cardList!!.size > 0 && cardList!!.size > position) {

            // The dialog opens only for rows that have a card number, so onOkClicked reads a row
            // that had one.
            if (cardList!!.get(position).cardNumber != null) {
                DialogConfirmation(
                    activity!!,
                    activity!!.resources.getString(R.string.valid_confirm_card_delete),
                    this
                ).show(activity!!.supportFragmentManager, "CardDeleteConfirm")
            }
        }
    }

    override fun onOkClicked() {
        // Uses the deletePos stored when the delete icon was tapped.
        deleteCard(cardList!!.get(deletePos).cardNumber.toString())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops delivery from the list or delete request, whichever started last, once the view is
        // gone.
        cardListCall?.dispose()
        hideProgressDialog()
    }
}
