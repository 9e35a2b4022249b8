/*
 * Screen for changing the account password. initView sets the header and wires the save button. A
 * click runs isValidField, and only if every check passes does callChangePwd send the old, new and
 * confirm values through ApiTask with this fragment as the callback. The request's disposable is
 * kept in changePwdCall, and the callback methods hide the progress dialog and show the outcome in
 * a snackbar. onDestroyView disposes any pending request, so a late response cannot reach a view
 * that no longer exists.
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
import kotlinx.android.synthetic.main.frg_change_pwd.view.*

class FrgChnagePwd : BaseFragment(), OnResponseCallback<Any> {

    // Null until the first save click, and each later click overwrites it; onDestroyView uses it
    // to cancel the pending request.
    private var changePwdCall: DisposableObserver<*>? = null
    override fun getLayout() = R.layout.frg_change_pwd


    override fun initView(view: View?, savedInstanceState: Bundle?) {

        val header = getString(R.string.txt_change_pwd)
        setHeader(header, 1)

        listener()
    }

    private fun listener() {
        requireView().frg_change_pwd_tvSave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (isValidField()) {
                    callChangePwd()
                }
            }
        })
    }

    // Shows the progress dialog before sending; onResponseReceived or onResponseError hides it
    // again. All three fields are trimmed before they go to the server.
    private fun callChangePwd() {
        showProgressDialog()
        changePwdCall = ApiTask.getInstance().changePassword(
            activity!!,
            requireView().frg_change_pwd_etPwd.text.toString().trim(),
            requireView().frg_change_pwd_etNewPwd.text.toString().trim(),
            requireView().frg_change_pwd_etConfirmPassword.text.toString().trim(),
            this
        )
    }

    // Checks run in a fixed order and stop at the first failure, showing one red snackbar and
    // returning false. The order is: old password empty, old password format, new password empty,
    // new password format, new equals old, confirm empty, confirm mismatch. The empty and equality
    // checks use trimmed text, but Utility.isValidPassword receives the untrimmed text.
    private fun isValidField(): Boolean {
        if (requireView().frg_change_pwd_etPwd != null && requireView().frg_change_pwd_etPwd.text.toString().trim().length == 0) {
            requireView().frg_change_pwd_etPwd.isFocusable = true
            Utility.snackBarLong(requireView().frg_change_pwd_llBase, getString(R.string.valid_password), resources.getColor(R.color.red))
            return false
        } else if (!Utility.isValidPassword(requireView().frg_change_pwd_etPwd.text.toString())) {
            requireView().frg_change_pwd_etPwd.isFocusable = true
            Utility.snackBarLong(requireView().frg_change_pwd_llBase, getString(R.string.valid_proper_password), resources.getColor(R.color.red))
            return false
        } else if (requireView().frg_change_pwd_etNewPwd != null && requireView().frg_change_pwd_etNewPwd.text.toString().trim().length == 0) {
            requireView().frg_change_pwd_etNewPwd.isFocusable = true
            Utility.snackBarLong(requireView().frg_change_pwd_llBase, getString(R.string.valid_new_password), resources.getColor(R.color.red))
            return false
        } else if (!Utility.isValidPassword(requireView().frg_change_pwd_etNewPwd.text.toString())) {
            requireView().frg_change_pwd_etNewPwd.isFocusable = true
            Utility.snackBarLong(
                requireView().frg_change_pwd_llBase,
                getString(R.string.valid_proper_new_password),
                resources.getColor(R.color.red)
            )
            return false
        } else if (requireView().frg_change_pwd_etNewPwd.text.toString().trim() == requireView().frg_change_pwd_etPwd.text.toString().trim()) {
            requireView().frg_change_pwd_etNewPwd.isFocusable = true
            Utility.snackBarLong(requireView().frg_change_pwd_llBase, getString(R.string.valid_old_new_password), resources.getColor(R.color.red))
            return false
        } else if (requireView().frg_change_pwd_etConfirmPassword != null && requireView().frg_change_pwd_etConfirmPassword.text.toString().trim().length == 0) {
            requireView().frg_change_pwd_etConfirmPassword.isFocusable = true
            Utility.snackBarLong(requireView().frg_change_pwd_llBase, getString(R.string.valid_cinfiorm_password), resources.getColor(R.color.red))
            return false
        } else if (requireView().frg_change_pwd_etConfirmPassword.text.toString().trim() != requireView().frg_change_pwd_etNewPwd.text.toString().trim()) {
            requireView().frg_change_pwd_etConfirmPassword.isFocusable = true
            Utility.snackBarLong(requireView().frg_change_pwd_llBase, getString(R.string.valid_same_password), resources.getColor(R.color.red))
            return false
        }


        return true
    }

    override fun <T : Any?> onResponseReceived(model: T, requestCode: Int) {

        // Only CHANGE_PASSWORD is handled here. Any other code is
        // ignored.
        when (requestCode) {
            // change password request
            WebAPI.RES.CHANGE_PASSWORD -> {
                hideProgressDialog()
                // The unchecked cast relies on the CHANGE_PASSWORD response being a ModelBasic.
                val modelBasic = model as ModelBasic
                if (modelBasic != null) {
                    Utility.snackBarLong(
                        requireView().frg_change_pwd_llBase,
                        modelBasic.message,
                        resources.getColor(R.color.colorPrimary)
                    )
                    // After showing the server's message, the screen leaves through the activity's
                    // back navigation.
                    activity!!.onBackPressed()
                } else {
                    Utility.snackBarLong(
                        requireView().frg_change_pwd_llBase,
                        modelBasic.message,
                        resources.getColor(R.color.red)
                    )
                }
            }
        }
    }

    override fun onTokenExpires() {

    }

    // Failures reported by the request layer get the same red snackbar that validation errors use,
    // so the user sees the server's text.
    override fun onResponseError(message: String) {
        hideProgressDialog()
        Utility.snackBarLong(requireView().frg_change_pwd_llBase, message, resources.getColor(R.color.red))
    }

    override fun onResponseCompleted() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops a late response from calling requireView, which would throw once the
        // view has been destroyed.
        changePwdCall?.dispose()
        hideProgressDialog()
    }
}
