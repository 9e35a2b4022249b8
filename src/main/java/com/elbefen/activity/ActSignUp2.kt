/*
 * Second sign-up step: takes the User passed in the intent extra "modelUser", checks the password
 * and its confirmation, and sends the registration through ApiTask with this activity as the
 * callback. A tap on Finish runs isValidFeilds and then callSignUp, and the reply comes back to
 * onResponseReceived or onResponseError. A reply that carries a token saves "Bearer <token>" to
 * preferences and WebAPI.TOKEN, then opens ActMain. registerCall keeps the pending request so
 * onDestroy can dispose it.
 */
package com.elbefen.activity

import android.os.Bundle

import com.veltetec.utility.MyPreference
import com.veltetec.utility.Utility
import com.evveza.retrofit.ApiTask
import com.evveza.retrofit.interfaces.OnResponseCallback
import com.elbefen.R
import com.elbefen.models.ModelRegister
import com.elbefen.models.User
import com.elbefen.retrofit.WebAPI

import io.reactivex.observers.DisposableObserver

import kotlinx.android.synthetic.main.act_sign_up2.*

class ActSignUp2 : ActBase(), OnResponseCallback<Any> {


    // Observer for the register request in flight, kept so onDestroy can dispose it.
    private var registerCall: DisposableObserver<*>? = null
    // Set only by getData from the intent; callSignUp dereferences it with !!, so registration
    // depends on the extra being present.
    private var modelUser : User ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_sign_up2)
        listener()
        getData()
    }

    private fun listener() {
        act_sign_up_tvFinish.setOnClickListener {
            if (isValidFeilds()) {
                callSignUp()
            }
        }

        act_sign_up2_ivBack.setOnClickListener { finish() }

    }

    private fun getData() {
        if (intent != null) {
            // Only a non-null extra is cast to User and stored.
            if (intent.getSerializableExtra("modelUser") != null) {
                modelUser = intent.getSerializableExtra("modelUser") as User
                Utility.log("Model USer Title  -> ${modelUser!!.title}")

            }
        }
    }

    // Checks run in this order: password blank, password format via Utility.isValidPassword,
    // confirmation blank, then a mismatch after trimming. The first failure shows a red snackbar
    // and returns false, so each tap shows at most one message. For example, "abc1 " and "abc1"
    // pass the match step because both sides are trimmed.
    private fun isValidFeilds(): Boolean {
        if(act_sign_up_etPwd != null) {
            if (act_sign_up_etPwd.text.toString().trim().isEmpty()) {
                act_sign_up_etPwd.isFocusable = true
                Utility.snackBarLong(act_sign_up2_llBase, getString(R.string.valid_password), resources.getColor(R.color.red))
                return false
            }
        }
        if (!Utility.isValidPassword(act_sign_up_etPwd.text.toString())) {
            act_sign_up_etPwd.isFocusable = true
            Utility.snackBarLong(act_sign_up2_llBase, getString(R.string.valid_proper_password), resources.getColor(R.color.red))
            return false
        }
        if(act_sign_up_etConfirmPwd != null) {
            if (act_sign_up_etConfirmPwd.text.toString().trim().isEmpty()) {
                act_sign_up_etConfirmPwd.isFocusable = true
                Utility.snackBarLong(act_sign_up2_llBase, getString(R.string.valid_cinfiorm_password), resources.getColor(R.color.red))
                return false
            }
        }
        if (act_sign_up_etConfirmPwd.text.toString().trim()!= act_sign_up_etPwd.text.toString().trim()) {
            act_sign_up_etConfirmPwd.isFocusable = true
            Utility.snackBarLong(act_sign_up2_llBase, getString(R.string.valid_same_password), resources.getColor(R.color.red))
            return false
        }
        return true
    }

    // The progress dialog stays up until onResponseReceived, onResponseError or onDestroy hides it.
    private fun callSignUp() {
        showProgressDialog()
        // Sends the profile fields of modelUser plus the untrimmed password text; this activity is
        // passed twice, the last time as the OnResponseCallback that receives the reply.
        registerCall = ApiTask.getInstance()!!.register(this, modelUser!!.title,modelUser!!.firstname,modelUser!!.lastname,modelUser!!.birthsdate,modelUser!!.address,modelUser!!.zip,modelUser!!.city,modelUser!!.country
        ,modelUser!!.document,modelUser!!.documentNo,modelUser!!.phone,modelUser!!.mobile,modelUser!!.businessName,modelUser!!.email,act_sign_up_etPwd.text.toString(),this)

    }

    override fun <T : Any?> onResponseReceived(model: T, requestCode: Int) {
        when (requestCode) {
            // Only REGISTER replies are handled; any other code is ignored.
            WebAPI.RES.REGISTER -> {
                hideProgressDialog()
                // Assumes a REGISTER reply carries a ModelRegister; a missing data or token is
                // treated as a failed registration.
                val modelRegister: ModelRegister? = model as ModelRegister
                if(modelRegister != null && modelRegister!!.data != null && modelRegister!!.data!!.token != null){
                   // The same "Bearer "-prefixed value goes to preferences, which ActSplash reads
                   // on a later launch to skip login, and to WebAPI.TOKEN for the current session.
                   if(prefs != null) prefs!!.set(MyPreference.keys.TOKEN, "Bearer " + modelRegister!!.data!!.token)
                    WebAPI.TOKEN = "Bearer " + modelRegister!!.data!!.token

                    Utility.snackBarLong(act_sign_up2_llBase, "Register Successfully", resources.getColor(R.color.black))
                    Utility.startActivity(this, ActMain::class.java)
                    // Clears the activities below in this task, so Back from ActMain does not
                    // return to sign-up.
                    finishAffinity()

                }else{
                    Utility.snackBarLong(act_sign_up2_llBase, "Error in register.", resources.getColor(R.color.red))
                }
            }
        }
    }

    // Only dismisses the dialog; no message is shown to the user.
    override fun onResponseError(message: String) {
        hideProgressDialog()
    }




    override fun onTokenExpires() {}

    override fun onResponseCompleted() {}

    override fun onDestroy() {
        // Disposing the observer before the dialog is hidden stops a late reply from being
        // delivered to the destroyed activity.
        registerCall?.dispose()
        hideProgressDialog()
        super.onDestroy()
    }
}
