/*
 * First step of adding a SIM card: checks that a number was typed, strips the display spaces and
 * asks the server for an activation code. When the answer carries a code, it opens FrgActivateSim
 * with the cleaned number under "number" and the code under "OTP", the keys that fragment's
 * getData reads; otherwise the server message is shown in red. Errors and onDestroyView close the
 * progress dialog, and onDestroyView also disposes the pending request.
 */
package com.elbefen.fragments

import android.os.Bundle
import android.view.View
import com.veltetec.utility.Utility
import com.evveza.retrofit.ApiTask
import com.evveza.retrofit.interfaces.OnResponseCallback
import com.elbefen.R
import com.elbefen.models.ModelAddSim
import com.elbefen.retrofit.WebAPI
import io.reactivex.observers.DisposableObserver
import kotlinx.android.synthetic.main.frg_add_sim.*

class FrgAddSim : BaseFragment(), OnResponseCallback<Any> {
    var a: String? = null
    var keyDel = 0
    private val space = ' '
    // Kept so onDestroyView can dispose the request if the view goes before the answer arrives.
    private var otpCall: DisposableObserver<*>? = null

    override fun getLayout(): Int = R.layout.frg_add_sim
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        setHeader(getString(R.string.txt_menu_add_sim_card), 0)
        listener()
    }
    
    private fun listener() {
       frg_add_sim_tvNext.setOnClickListener {
            if (isValidField())
            sendOTP()
        }
    }

    // Only emptiness is checked; for example "12 34" passes and is sent as "1234".
    private fun isValidField():Boolean{
        var isValidField = true
        
            if (frg_add_sim_etNum.text.toString().trim().isEmpty()) {
                Utility.snackBarLong(frg_add_sim_llMain, activity!!.resources.getString(R.string.valid_msg_number), resources.getColor(R.color.red))
                frg_add_sim_etNum.isFocusable = true
                isValidField = false
            }
        return isValidField
    }
    
    private fun sendOTP(){
        showProgressDialog()
        // The masked input shows spaces between digit groups; strip them before sending
        otpCall = ApiTask.getInstance()!!.sendOTP( activity!!, frg_add_sim_etNum.text.toString().trim().replace(" ",""),this)
    }


    override fun <T : Any?> onResponseReceived(model: T, requestCode: Int) {
        when(requestCode) {
            WebAPI.RES.SEND_OTP -> {
                hideProgressDialog()
                val modelAddSim = model as ModelAddSim
                // The next screen is opened only when a code came back; a reply without one only
                // shows its message.
                if (modelAddSim.data != null&& modelAddSim.data!!.activationCode != null) {
                    Utility.snackBarLong(frg_add_sim_llMain, modelAddSim.message,  resources.getColor(R.color.colorPrimary))
                    val frgActivate = FrgActivateSim()
                    val bundle = Bundle()
                    bundle.putString("number",frg_add_sim_etNum.text.toString().replace(" ","").trim())
                    // Converted the same way FrgActivateSim converts a resent code, so both
                    // screens compare the typed code against one form.
                    bundle.putString("OTP",modelAddSim.data!!.activationCode!!.toInt().toString())
                    frgActivate.arguments = bundle
                    setFragment(frgActivate, true)
                } else {
                    Utility.snackBarLong(frg_add_sim_llMain, modelAddSim.message, resources.getColor(R.color.red))
                }
            }
        }
    }

    override fun onResponseError(message: String ) {
        hideProgressDialog()
        Utility.snackBarLong(frg_add_sim_llMain, message, resources.getColor(R.color.red))
        Utility.log("TAG OnResponseError  $message")
    }

    override fun onResponseCompleted() {
    }

    override fun onTokenExpires() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        otpCall?.dispose()
        hideProgressDialog()
    }
}
