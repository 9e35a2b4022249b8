/*
 * Shows an edit-profile form, fills it from the profile stored in prefs, and sends the edited
 * values through ApiTask.editProfile when the save control is tapped and every checked field is
 * non-blank. initView sets the header, fills the fields, wires the save click and loads the title
 * spinner whose selected text is sent with the request. The fragment is its own
 * OnResponseCallback: an EDIT_PROFILE response that carries a user is written back to prefs and
 * closes the screen, while any failure shows a red snackbar. The running call is kept in
 * editProfileCall so onDestroyView can dispose it and hide the progress dialog.
 */
package com.elbefen.fragments

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import com.veltetec.utility.Utility
import com.evveza.retrofit.ApiTask
import com.evveza.retrofit.interfaces.OnResponseCallback
import com.elbefen.R
import com.elbefen.models.ModelRegister
import com.elbefen.retrofit.WebAPI
import io.reactivex.observers.DisposableObserver
import kotlinx.android.synthetic.main.frg_edit_profile.*

class FrgEditProfile : BaseFragment(), OnResponseCallback<Any> {

    // Holds the observer of the latest editProfile call; each save overwrites it, and
    // onDestroyView disposes whatever it holds at that moment.
    private var editProfileCall: DisposableObserver<*>? = null

    override fun getLayout(): Int {
        return R.layout.frg_edit_profile

    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {

        val title = getString(R.string.txt_edit_profile)
        setHeader(title, 1)
        setProfileData()
        listener()
        setPreTitleAdapter()

    }

    private fun listener() {

        frg_edit_profile_tvSave.setOnClickListener {
            // When validation fails nothing is sent and no progress dialog appears.
            if (isValidFeild())
                callEditProfile()
        }

    }

    private fun setPreTitleAdapter() {

        // The selected item's text from this array becomes the first argument of editProfile.
        val preTitle = resources.getStringArray(R.array.pre_name_user)
        val aryAdapter: ArrayAdapter<String> = ArrayAdapter(activity!!,
                R.layout.layout_spn_row,
                preTitle
        )

        frg_edit_profile_spnMr.adapter = aryAdapter

    }

    // Checks name, surname, mobile, phone and company in that order and returns at the first blank
    // one, so only one snackbar shows at a time. A value is blank after trim, so "  " fails the
    // name check and shows valid_name. A null view skips its check instead of failing it. Email is
    // neither checked nor sent.
    private fun isValidFeild(): Boolean {

        if (frg_edit_profile_etName != null && frg_edit_profile_etName.text.toString().trim().isEmpty()) {

            frg_edit_profile_etName.isFocusable = true
            Utility.snackBarLong(frg_edit_profile_llBase,
                    getString(R.string.valid_name),
                    resources.getColor(R.color.red))

            return false
        }

        if (frg_edit_profile_etSurName != null && frg_edit_profile_etSurName.text.toString().trim().isEmpty()) {

            frg_edit_profile_etSurName.isFocusable = true
            Utility.snackBarLong(frg_edit_profile_llBase,
                    getString(R.string.valid_surname),
                    resources.getColor(R.color.red))
            return false
        }

        if (frg_edit_profile_etMobile != null && frg_edit_profile_etMobile.text.toString().trim().isEmpty()) {

            frg_edit_profile_etMobile.isFocusable = true
            Utility.snackBarLong(frg_edit_profile_llBase,
                    getString(R.string.valid_mobile),
                    resources.getColor(R.color.red))

            return false
        }

        if (frg_edit_profile_etPhone != null && frg_edit_profile_etPhone.text.toString().trim().isEmpty()) {

            frg_edit_profile_etPhone.isFocusable = true
            Utility.snackBarLong(frg_edit_profile_llBase,
                    getString(R.string.valid_phone),
                    resources.getColor(R.color.red))

            return false
        }

        if (frg_edit_profile_etCompnay != null && frg_edit_profile_etCompnay.text.toString().trim().isEmpty()) {

            frg_edit_profile_etCompnay.isFocusable = true
            Utility.snackBarLong(frg_edit_profile_llBase,
                    getString(R.string.valid_compnay_name),
                    resources.getColor(R.color.red))

            return false
        }

        return true

    }

    private fun callEditProfile() {

        // The dialog is hidden again in onResponseError, for EDIT_PROFILE in onResponseReceived, or in
        // onDestroyView.
        showProgressDialog()

        // Each text value is trimmed the same way isValidFeild checked it, so the data sent
        // matches what passed validation.
        editProfileCall =
                ApiTask.getInstance().editProfile(activity!!,
                        frg_edit_profile_spnMr.selectedItem.toString(),
                        frg_edit_profile_etName.text.toString().trim(),
                        frg_edit_profile_etSurName.text.toString().trim(),
                        frg_edit_profile_etMobile.text.toString().trim(),
                        frg_edit_profile_etPhone.text.toString().trim(),
                        frg_edit_profile_etCompnay.text.toString().trim(),
                        this)

    }

    private fun setProfileData() {

        // Each link from prefs down to user is checked, so a missing stored profile leaves the
        // form as the layout defines it instead of throwing.
        if (prefs != null && prefs!!.profile != null && prefs!!.profile.data != null && prefs!!.profile.data.user != null) {

            val modelProfile = prefs!!.profile.data.user

            // Each field is filled only when its stored value is non-null; a null value keeps the
            // layout's text.
            if (modelProfile.firstname != null)
                frg_edit_profile_etName.setText(modelProfile.firstname.toString())

            if (modelProfile.email != null)
                frg_edit_profile_etEmail.setText(modelProfile.email.toString())

            if (modelProfile.lastname != null)
                frg_edit_profile_etSurName.setText(modelProfile.lastname.toString())

            if (modelProfile.mobile != null)
                frg_edit_profile_etMobile.setText(modelProfile.mobile.toString())

            if (modelProfile.phone != null)
                frg_edit_profile_etPhone.setText(modelProfile.phone.toString())

            if (modelProfile.businessName != null)
                frg_edit_profile_etCompnay.setText(modelProfile.businessName.toString())

        }

    }

    override fun <T> onResponseReceived(model: T, requestCode: Int) {

        // Only EDIT_PROFILE responses are handled here; any other code is ignored
        // and leaves the progress dialog as it is.
        if (requestCode == WebAPI.RES.EDIT_PROFILE) {

            hideProgressDialog()

            // The response for this code is read as ModelRegister; it counts as success only when
            // it carries data.user.
            val modelRegister = model as ModelRegister

            if (modelRegister != null && modelRegister.data != null && modelRegister.data.user != null) {

                // The returned model replaces the stored profile, so the next visit to this screen
                // is filled from the new values, and then the screen is closed.
                if (prefs != null)
                    prefs!!.setProfile(modelRegister)
                activity!!.onBackPressed()

            } else {
                // Without a user the server's message is shown and the form stays open for another
                // save.
                Utility.snackBarLong(frg_edit_profile_llBase, modelRegister.message,
                        resources.getColor(R.color.red))
            }

        }

    }

    // Unlike onResponseReceived there is no request-code check, so any error reported to this
    // callback hides the dialog and shows the message in red.
    override fun onResponseError(message: String) {
        hideProgressDialog()
        Utility.snackBarLong(frg_edit_profile_llBase,
                message,
                resources.getColor(R.color.red))
    }

    override fun onTokenExpires() {

    }

    override fun onResponseCompleted() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing the held observer ends the pending request's subscription once the view is
        // gone, and the dialog is hidden in case a save was still waiting.
        editProfileCall?.dispose()
        hideProgressDialog()
    }
}
