/*
 * Screen for sending a friend referral to an entered email address. A click on the send button
 * runs the field check, then referFriend shows a progress dialog and starts the request through
 * ApiTask, passing this fragment as the callback. The reply comes back to onResponseReceived or
 * onResponseError, each of which hides the dialog and reports the outcome in a snackbar. The
 * stored observer is disposed in onDestroyView.
 */
package com.elbefen.fragments

import android.os.Bundle
import android.view.View
import com.veltetec.utility.Utility
import com.evveza.retrofit.ApiTask
import com.evveza.retrofit.interfaces.OnResponseCallback
import com.elbefen.R
import com.elbefen.models.ModelBasic
import com.elbefen.retrofit.WebAPI
import io.reactivex.observers.DisposableObserver
import kotlinx.android.synthetic.main.frg_refer_friend.*

class FrgReferFriend : BaseFragment(), OnResponseCallback<Any> {

    // Holds the observer for the latest request so onDestroyView can dispose it; each send
    // replaces it.
    private var referCall: DisposableObserver<*>? = null

    override fun getLayout(): Int {
        return R.layout.frg_refer_friend
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        listener()
    }

    private fun listener() {
        // The text is sent as typed, without the trim that the blank check applies.
        frg_refer_a_friend_tvSend.setOnClickListener { if (isValidField()) referFriend(frg_refer_a_friend_etEmail.text.toString()) }
    }

    // The blank check comes before the format check, so an all-space entry always gets the
    // valid_email message rather than valid_proper_email.
    private fun isValidField(): Boolean {
        if (frg_refer_a_friend_etEmail != null && frg_refer_a_friend_etEmail.text.toString().trim().isEmpty()) {
            frg_refer_a_friend_etEmail!!.isFocusable = true
            Utility.snackBarLong(frg_refer_a_friend_llMain, getString(R.string.valid_email), resources.getColor(R.color.red))
            return false
        }
        if (!Utility.isValidEmail(frg_refer_a_friend_etEmail!!.text.toString())) {
            frg_refer_a_friend_etEmail!!.isFocusable = true
            Utility.snackBarLong(frg_refer_a_friend_llMain, getString(R.string.valid_proper_email), resources.getColor(R.color.red))
            return false
        }
        return true
    }

    private fun referFriend(email: String) {
        // The dialog shown here is hidden only in onResponseReceived (for REFER_FRIEND), in
        // onResponseError or in onDestroyView.
        showProgressDialog()
        // Passing this routes the reply to this fragment's onResponseReceived or onResponseError.
        referCall = ApiTask.getInstance()!!.referFriend(activity!!, email, this)
    }


    override fun <T : Any?> onResponseReceived(model: T, requestCode: Int) {
        // Only REFER_FRIEND is handled here; responses with any other code are ignored and
        // leave the progress dialog showing.
        if (requestCode == WebAPI.RES.REFER_FRIEND) {
            hideProgressDialog()
            val objBasicModel = model as ModelBasic
            if (objBasicModel != null) {
                // On a reply the field is cleared and the server's message is shown in black.
                frg_refer_a_friend_etEmail.setText("")
                Utility.snackBarLong(frg_refer_a_friend_llMain, objBasicModel.message, resources.getColor(R.color.black))
            } else {
                Utility.snackBarLong(frg_refer_a_friend_llMain, objBasicModel.message, resources.getColor(R.color.red))
            }
        }
    }

    override fun onResponseError(message: String) {
        hideProgressDialog()
        Utility.log("Error  -> $message")
        Utility.snackBarLong(frg_refer_a_friend_llMain, message, resources.getColor(R.color.red))
    }

    override fun onTokenExpires() {
    }

    override fun onResponseCompleted() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is hidden here as well, since no callback may arrive after disposal to hide
        // it.
        referCall?.dispose()
        hideProgressDialog()
    }
}
