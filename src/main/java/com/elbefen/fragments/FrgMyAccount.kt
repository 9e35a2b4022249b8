/*
 * Builds the account screen: initView shows the stored CUR_BAL balance, wires the four navigation
 * links, then sends the profile request with this fragment as its callback. The reply arrives in
 * onResponseReceived. There it saves the whole register model to prefs and hands the user to
 * setProfileData to fill the text fields. Failures arrive in onResponseError as a red snackbar.
 * profileCall holds the pending request so onDestroyView can dispose it along with the progress
 * dialog.
 */
package com.elbefen.fragments

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import com.veltetec.utility.MyPreference
import com.veltetec.utility.Utility
import com.evveza.retrofit.ApiTask
import com.evveza.retrofit.interfaces.OnResponseCallback
import com.elbefen.R
import com.elbefen.models.ModelRegister
import com.elbefen.models.User
import com.elbefen.retrofit.WebAPI
import com.elbefen.widget.CustomTextView

import io.reactivex.observers.DisposableObserver

/**
 * Shows the cached balance at once, then refreshes the profile fields from the GET_PROFILE reply.
 */
class FrgMyAccount : BaseFragment(), OnResponseCallback<Any> {
    override fun onResponseCompleted() {

    }

    /**
     * Holds the pending GET_PROFILE observer so onDestroyView can dispose it; a reply handled
     * after the view is gone would fail on view!!.
     */
    private var profileCall: DisposableObserver<*>? = null
    override fun onTokenExpires() {

    }

    override fun getLayout(): Int {
        return R.layout.frg_my_account
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        setHeader(getString(R.string.txt_menu_my_Account), 0)

        // The balance is written only when prefs exists and the stored CUR_BAL is non-empty;
        // otherwise the layout's own text stays. E.g., a stored 12.50 shows as the euro-sign
        // string followed by 12.50.
        if (prefs != null)
            if (prefs!!.get(MyPreference.keys.CUR_BAL) != "") {
                this.view!!.findViewById<CustomTextView>(R.id.frg_my_account_tvCurBal).text = getString(R.string.txt_euro_sign) + prefs!!.get(MyPreference.keys.CUR_BAL)
            }
        listener()
        // Runs after the click handlers are set. The progress dialog it opens is closed only by a
        // GET_PROFILE response, by onResponseError or when the view goes.
        getProfile()
    }

    private fun getProfile() {
        showProgressDialog()
        // The returned observer is kept in profileCall; because this fragment is the callback, the
        // reply comes back through onResponseReceived with requestCode GET_PROFILE.
        profileCall = ApiTask.getInstance()
                .getProfile(activity!!, this)

    }

    private fun listener() {
        // Edit profile and reload replace the current fragment through setFragment, while
        // deactivate and change password go through addFragment; all four pass true.
        view!!.findViewById<CustomTextView>(R.id.frg_my_account_tvEditProfile).setOnClickListener {
            setFragment(FrgEditProfile(), true)
        }
        view!!.findViewById<CustomTextView>(R.id.frg_my_account_tvDeactivateAccount).setOnClickListener {
            addFragment(FrgDeactivateAccount(), true)
        }
        view!!.findViewById<CustomTextView>(R.id.frg_my_account_tvReload).setOnClickListener {
            val frg = FrgReload()
            // The reload screen receives from = myaccount in its arguments bundle.
            val b=Bundle()
            b.putString("from","myaccount")
            frg.arguments=b
            setFragment(frg, true) }
        view!!.findViewById<CustomTextView>(R.id.frg_my_account_tvChangePwd).setOnClickListener {
            addFragment(FrgChnagePwd(), true)
        }
    }

    override fun <T> onResponseReceived(model: T, requestCode: Int) {
        // Replies with any other request code are ignored here, including leaving the progress
        // dialog open.
        if (requestCode == WebAPI.RES.GET_PROFILE) {
            hideProgressDialog()
            val mModelSignUp = model as ModelRegister
            if (mModelSignUp != null) {
                // Only a reply carrying both data and a user is saved and shown; the early return
                // skips the error snackbar below.
                if (mModelSignUp.data != null && mModelSignUp.data.user != null) {
                    if (prefs != null)
                        prefs!!.setProfile(mModelSignUp)
                    setProfileData(mModelSignUp.data.user)
                    return
                }
            }
            // Reached when data or user is null; the snackbar shows the reply's own message text.
            Utility.snackBarLong(view!!.findViewById<RelativeLayout>(R.id.act_login_llBase),
                    mModelSignUp.message, resources.getColor(R.color.red))
        }
    }

    // region ======set profile data==
    private fun setProfileData(user: User) {
        // Each field is set only when its value is non-null, so a missing value leaves whatever
        // text the view already had.
        if (user.email != null) {
            val tvEmail = view!!.findViewById<CustomTextView>(R.id.act_my_account_tvEmail)
            tvEmail.text = user.email
        }
        // The name is shown only when both parts are present; if either is null the name view is
        // left unchanged.
        if (user.firstname != null && user.lastname != null) {
            val tvName = view!!.findViewById<CustomTextView>(R.id.act_my_account_tvName)
            tvName.text = user.firstname + " " + user.lastname
        }
        if (user.address != null) {
            val tvAddress = view!!.findViewById<CustomTextView>(R.id.act_my_account_tvAddress)
            tvAddress.text = user.address
        }

        if (user.mobile != null) {
            val tvMoblile = view!!.findViewById<CustomTextView>(R.id.act_my_account_tvMobile)
            tvMoblile.text = user.mobile
        }
        if (user.phone != null) {
            val tvPhone = view!!.findViewById<CustomTextView>(R.id.act_my_account_tvPhonenumber)
            tvPhone.text = user.phone
        }
        if (user.businessName != null) {
            val tvCname = view!!.findViewById<CustomTextView>(R.id.act_my_account_tvCompanyName)
            tvCname.text = user.businessName
        }
    }
    // endregion

    override fun onResponseError(message: String) {
        hideProgressDialog()
        Utility.snackBarLong(view!!.findViewById<RelativeLayout>(R.id.act_login_llBase), message, resources.getColor(R.color.red))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing after super.onDestroyView stops a late reply from reaching view!!, and the
        // dialog is hidden because no reply will close it now.
        profileCall?.dispose()
        hideProgressDialog()
    }
}
