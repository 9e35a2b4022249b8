/*
 * Lets a user request account recovery by entering an email, checking the field, and sending it
 * through ApiTask with this activity as the callback. The loader from ActBase stays up from the
 * request until a FORGOT_PASSWORD response or an error arrives. onDestroy disposes the pending
 * call.
 */
package com.elbefen.activity

import android.os.Bundle
import com.veltetec.utility.Utility
import com.evveza.retrofit.ApiTask
import com.evveza.retrofit.interfaces.OnResponseCallback
import com.elbefen.R
import com.elbefen.models.ModelBasic
import com.elbefen.retrofit.WebAPI
import io.reactivex.observers.DisposableObserver
import kotlinx.android.synthetic.main.act_forgot_pwd.*

class ActForgotPassword : ActBase(),OnResponseCallback<Any> {

    // Kept so onDestroy can dispose the request; it stays null until the recover button first
    // passes validation.
    private var forgotPwdCall: DisposableObserver<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_forgot_pwd)
        listener()
    }


    private fun listener() {
        act_forgot_pwd_llRecover.setOnClickListener {
            if (isValidFeilds()) {
                callForgotPwd()
            }
        }
        act_forgot_pwd_ivBack.setOnClickListener {
            finish()
        }
    }



    /*
    *
    * This method check is valid field of user or NOT
    * */
    private fun isValidFeilds(): Boolean {
        // Blank input, or input that Utility.isValidPassword rejects, focuses the field, shows a
        // red snackbar and returns false; for example, three spaces fail the first check.
        if (act_forgot_pwd_etEmail != null) {
            var emailPass = act_forgot_pwd_etEmail.text.toString()
            if (emailPass.trim().length == 0) {
                act_forgot_pwd_etEmail.isFocusable = true;
                Utility.snackBarLong(act_forgot_pwd_llBase, getString(R.string.valid_password), resources.getColor(R.color.red))
                return false
            }
        }
        if (!Utility.isValidPassword(act_forgot_pwd_etEmail.text.toString())) {
            act_forgot_pwd_etEmail.isFocusable = true;
            Utility.snackBarLong(act_forgot_pwd_llBase, getString(R.string.valid_proper_password), resources.getColor(R.color.red))
            return false
        }
        return true
    }


    private fun callForgotPwd() {
        // The loader is hidden in onResponseReceived for FORGOT_PASSWORD or in onResponseError.
        showProgressDialog()
        // The raw, untrimmed field text is sent.
        forgotPwdCall = ApiTask.getInstance()!!.forgotPassword(this, act_forgot_pwd_etEmail.text.toString(), this)
    }

    override fun onResponseCompleted() {

    }

    override fun <T> onResponseReceived(model: T, requestCode: Int) {
        // Only FORGOT_PASSWORD responses are handled here.
        if (requestCode == WebAPI.RES.FORGOT_PASSWORD) {
            hideProgressDialog()
            // The model is cast to ModelBasic, and its message is shown in black before the screen
            // closes.
            val modelForgot = model as ModelBasic
            if (model != null) {
                Utility.snackBarLong(act_forgot_pwd_llBase, modelForgot.message, resources.getColor(R.color.black))
                finish()
            } else {
                Utility.snackBarLong(act_forgot_pwd_llBase, modelForgot.message, resources.getColor(R.color.red))
            }
        }
    }

    override fun onResponseError(message: String) {
        // The error message is not displayed; only the loader is closed, so the form can be
        // submitted again.
        hideProgressDialog()
    }


    override fun onTokenExpires() {

    }

    override fun onDestroy() {
        // Disposing stops callbacks from reaching this destroyed activity, and hiding the loader
        // keeps its window from outliving it.
        forgotPwdCall?.dispose()
        hideProgressDialog()
        super.onDestroy()
    }
}
