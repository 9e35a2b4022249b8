/*
 * Login screen that checks the email and password fields, sends them through ApiTask.login and,
 * when a LOGIN response carries a token, stores it and opens ActMain. The activity is its own
 * response callback. A tap runs validation, then callLogin, which shows the progress dialog. That
 * dialog is hidden by the LOGIN response or by an error. The observer kept in loginCall is
 * disposed in onDestroy.
 */
package com.elbefen.activity

import android.os.Bundle

import com.veltetec.utility.MyPreference
import com.veltetec.utility.Utility
import com.evveza.retrofit.ApiTask
import com.evveza.retrofit.interfaces.OnResponseCallback
import com.elbefen.R
import com.elbefen.models.ModelRegister
import com.elbefen.retrofit.WebAPI

import kotlinx.android.synthetic.main.act_login.*

class ActLogin : ActBase(), OnResponseCallback<Any> {
    // Replaced on every login tap and kept only so onDestroy can dispose the latest request.
    private var loginCall: io.reactivex.observers.DisposableObserver<*>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.act_login)

        listener()

    }

    // Sign-up finishes this screen, while forgot-password leaves it on the back stack.
    private fun listener(){
        act_login_llSignUp.setOnClickListener {
            Utility.startActivity(this, ActSignUp::class.java)
            finish()
        }
        act_login_tvLogin.setOnClickListener {
            if(isValidFeilds())
             callLogin()
        }
        act_login_tvForgotPwd.setOnClickListener {
            Utility.startActivity(this, ActForgotPassword::class.java)
        }
        act_login_ivBack.setOnClickListener {
            finish()
        }
    }

    private fun isValidFeilds(): Boolean {
        var flag: Boolean = true
        if (act_login_etEmail != null) {
            if (act_login_etEmail.text.toString().trim().length == 0) {
                act_login_etEmail.isFocusable = true
                Utility.snackBarLong(act_login_llBase, getString(R.string.valid_email), resources.getColor(R.color.red))
                return false
            }
        }
        if (!Utility.isValidEmail(act_login_etEmail.text.toString())) {
            act_login_etEmail.isFocusable = true
            Utility.snackBarLong(act_login_llBase, getString(R.string.valid_proper_email), resources.getColor(R.color.red))
            flag = false
        } else {
            if (act_login_etPwd != null) {
                if (act_login_etPwd.text.toString().trim().length == 0) {
                    act_login_etPwd.isFocusable = true
                    Utility.snackBarLong(act_login_llBase, getString(R.string.valid_password), resources.getColor(R.color.red))
                    return false
                }
            }
            if (!Utility.isValidPassword(act_login_etPwd.text.toString())) {
                act_login_etPwd.isFocusable = true
                Utility.snackBarLong(act_login_llBase, getString(R.string.valid_proper_password), resources.getColor(R.color.red))
                flag = false
            }
        }

        return flag
    }

    private fun callLogin() {
        // The dialog is hidden in onResponseReceived for LOGIN or in onResponseError.
        showProgressDialog()
        // The untrimmed field text is sent, and this activity receives the callbacks.
        loginCall = ApiTask.instance!!.login(this, act_login_etEmail.text.toString(), act_login_etPwd.text.toString(),
                this)
    }

    override fun <T : Any?> onResponseReceived(model: T, requestCode: Int) {
        // Only LOGIN responses are handled here, and they are always cast to
        // ModelRegister.
        if(requestCode==WebAPI.RES.LOGIN){
            // The dialog is hidden only for LOGIN, so other request codes leave it showing.
            hideProgressDialog()
            val responseMain = model as ModelRegister
            if (responseMain != null) {
                if (responseMain.data!=null && responseMain.data.token != null) {
                    if (prefs != null) {
                        // The token is stored with the "Bearer " prefix, as a ready header value.
                        // WebAPI.TOKEN is set even when prefs is null.
                        prefs.set(MyPreference.keys.TOKEN, "Bearer "+responseMain.data.token)
                    }
                    WebAPI.TOKEN= "Bearer "+responseMain.data.token
                    Utility.snackBarLong(act_login_llBase, "Login Successfully", resources.getColor(R.color.black))
                    Utility.startActivity(this, ActMain::class.java)
                    // Finishing the whole affinity means back from ActMain does not return to
                    // login.
                    finishAffinity()
                } else
                    Utility.snackBarLong(act_login_llBase, responseMain.message, resources.getColor(R.color.red))
            } else
                Utility.snackBarLong(act_login_llBase, responseMain.message, resources.getColor(R.color.red))

        }
    }

    // Token expiry and completion need no action here, since the dialog is handled by the received
    // and error callbacks.
    override fun onTokenExpires() {
    }

    override fun onResponseCompleted() {
    }

    override fun onResponseError(message: String) {
        Utility.snackBarLong(act_login_llBase,message,resources.getColor(R.color.red))
        hideProgressDialog()
    }

    override fun onDestroy() {
        // Disposing stops callbacks from reaching a destroyed activity.
        loginCall?.dispose()
        hideProgressDialog()
        super.onDestroy()
    }
}
