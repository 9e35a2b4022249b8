/*
 * Drives the second step of activating a SIM card. It reads the card number and expected code from
 * its arguments, runs a two-minute countdown that gates the resend link, and checks the typed code
 * locally before asking the server to activate the card. Resend and activate both go through
 * ApiTask with this fragment as callback, and onResponseReceived tells the two answers apart by
 * request code. The timer, the pending request and the expected OTP are shared state;
 * onDestroyView tears down the timer and the request.
 */
package com.elbefen.fragments

import android.os.Bundle
import android.view.View
import com.veltetec.utility.Utility
import com.evveza.retrofit.ApiTask
import com.evveza.retrofit.interfaces.OnResponseCallback
import com.elbefen.R
import com.elbefen.activity.ActMain
import com.elbefen.intfc.CountDownIntfc
import com.elbefen.models.ModelAddSim
import com.elbefen.models.ModelCardList
import com.elbefen.retrofit.WebAPI
import com.elbefen.utility.MyCountDownTimer
import io.reactivex.observers.DisposableObserver
import kotlinx.android.synthetic.main.frg_activate_sim.*

class FrgActivateSim : BaseFragment(), OnResponseCallback<Any>, CountDownIntfc {
    override fun getLayout(): Int = R.layout.frg_activate_sim
    
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        setHeader(getString(R.string.txt_activate_sim), 1)
        // Two-minute countdown, ticking every second
        countDownTimer = MyCountDownTimer( 120000, 1000, this)
        countDownTimer.start()
        // Resend stays disabled until onFinish re-enables it when the countdown runs out.
        frg_activate_sim_tvResend.isEnabled = false
        getData()
        listener()
    }
    
    // Assigned in initView, so the click listeners and onDestroyView rely on initView having run
    // first.
    private lateinit var countDownTimer: MyCountDownTimer
    
    private var cardNum: String? = null

    // Holds whichever request was issued last, send or verify, so onDestroyView can dispose it.
    private var otpCall: DisposableObserver<*>? = null
    
    private fun listener() {
        frg_activate_sim_tvResend.setOnClickListener { 
            // Without a number from the arguments the click does nothing, since sendOTP
            // force-unwraps cardNum.
            if (cardNum != null) {
                countDownTimer.start()
                frg_activate_sim_tvResend.isEnabled = false
                sendOTP()
            }
        }
     
        frg_activate_sim_tvActivate.setOnClickListener {
            if (isValidFeild())
            verifyOTP()
        }
    }
    
    // Expected code: first taken from the "OTP" argument, then replaced by each successful resend.
    private var OTP : String?= null
    
    // Passes only if the trimmed input is non-empty and equals OTP; while OTP is still null any
    // input fails, so verifyOTP is not reached.
    private fun isValidFeild():Boolean{
        
        var isValidField = true
        
            if (frg_activate_sim_etCode.text.toString().trim().isEmpty()) {
                Utility.snackBarLong(frg_activate_sim_llMain, "Please enter OTP.", resources.getColor(R.color.red))
                frg_activate_sim_etCode.isFocusable = true
                isValidField = false
            } else if (frg_activate_sim_etCode.text.toString().trim() != OTP){
                Utility.snackBarLong(frg_activate_sim_llMain, "Please enter valid OTP.", resources.getColor(R.color.red))
                frg_activate_sim_etCode.isFocusable = true
                isValidField = false
            }
        return isValidField
    }

    private fun getData() {
        val extra = arguments
        if (extra != null) {
            if (extra.getString("OTP") != null)
                OTP = extra.getString("OTP")
            if (extra.getString("number") != null)
                cardNum = extra.getString("number")
        }
    }
 
    private fun sendOTP(){
        showProgressDialog()
        otpCall = ApiTask.getInstance()!!.sendOTP( activity!!, cardNum!!,this)
    }

    private fun verifyOTP(){
        showProgressDialog()
        otpCall = ApiTask.getInstance()!!.cardActivate( activity!!, cardNum!!,frg_activate_sim_etCode.text.toString().trim(),this)
    }
    
    override fun <T : Any?> onResponseReceived(model: T, requestCode: Int) {
        when(requestCode) {
            WebAPI.RES.SEND_OTP -> {
                hideProgressDialog()
                val modelAddSim = model as ModelAddSim
                if (modelAddSim.data != null&& modelAddSim.data!!.activationCode != null) {
                    // Stored in the same integer-text form that FrgAddSim passes in, so
                    // isValidFeild compares against one form either way.
                    OTP = modelAddSim.data!!.activationCode!!.toInt().toString()
                    Utility.snackBarLong(frg_activate_sim_llMain, modelAddSim.message,  resources.getColor(R.color.colorPrimary))
                } else {
                    Utility.snackBarLong(frg_activate_sim_llMain, modelAddSim.message, resources.getColor(R.color.red))
                }
            }
            
            WebAPI.RES.VERIFY_OTP -> {
                hideProgressDialog()
                val modelCardList = model as ModelCardList
                // A non-empty card list means activation succeeded; the timer is stopped before
                // leaving so onTick no longer fires.
                if (modelCardList.data != null && modelCardList.data!!.size > 0) {
                    Utility.snackBarLong(frg_activate_sim_llMain, modelCardList.message,  resources.getColor(R.color.colorPrimary))
                    countDownTimer.cancel()
                    (activity as ActMain).manageNavigation(0)
                } else {
                    Utility.snackBarLong(frg_activate_sim_llMain, modelCardList.message, resources.getColor(R.color.red))
                }
            }
        }
    }

    override fun onResponseError(message: String ) {
        hideProgressDialog()
        Utility.snackBarLong(frg_activate_sim_llMain, message, resources.getColor(R.color.red))
        Utility.log("TAG OnResponseError  $message")
    }

    override fun onResponseCompleted() {
    }

    override fun onTokenExpires() {
    }
    
    override fun onTick(timer: String) {
        frg_activate_sim_tvTimer.text = timer
    }
    
    override fun onFinish() {
        // Shows the full two minutes again, matching the 120000 ms the timer is started with.
        frg_activate_sim_tvTimer.text = "02:00"
        frg_activate_sim_tvResend.isEnabled = true
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Stops ticks and disposes the request so neither callback writes to views that are gone.
        countDownTimer.cancel()
        otpCall?.dispose()
        hideProgressDialog()
    }
}
